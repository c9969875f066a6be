/*
 * Retrofit declarations for coupon requests, each taking the access token and returning a
 * MallResponse Observable. The full URLs in the annotations override the Retrofit base URL, so
 * these calls go to the coupon host whatever base the client is built with.
 */
package com.meizu.flyme.mall.modules.coupon.base.model.api;

import com.meizu.flyme.mall.modules.coupon.base.model.bean.CouponBean;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.CouponCountBean;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Coupon endpoints: the user's coupons by status, their counts, the coupons open for receiving and
 * receiving one.
 */
public interface CouponApi {

    /**
     * @param status UserCouponStatus type: 1 unused, 2 used, 3 expired
     */
    @GET("https://api.shop.example/v1/coupon/user_list")
    Observable<MallResponse<List<UserCouponBean>>> getUserCoupons(@Query("access_token") String token,
                                                                   @Query("status") int status,
                                                                   @Query("page") int page,
                                                                   @Query("count") int count);

    /**
     * A single request with no paging; the counts come back together in CouponCountBean.
     */
    @GET("https://api.shop.example/v1/coupon/user_count")
    Observable<MallResponse<CouponCountBean>> getUserCouponCount(@Query("access_token") String token);

    /**
     * Unpaged, unlike getUserCoupons, which takes page and count.
     */
    @GET("https://api.shop.example/v1/coupon/list")
    Observable<MallResponse<List<CouponBean>>> getCoupons(@Query("access_token") String token);

    /**
     * The only form-encoded call: token and coupon id travel in the POST body, not the query, and
     * the data part is left as a plain Object.
     */
    @FormUrlEncoded
    @POST("https://api.shop.example/v1/coupon/receive")
    Observable<MallResponse<Object>> receiveCoupon(@Field("access_token") String token,
                                                   @Field("coupon_id") String couponId);
}
