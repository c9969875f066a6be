/*
 * Retrofit declaration of the two add-on endpoints. Both return an RxJava Observable of
 * MallResponse and carry the access token: in the query for the GET and as a form field for the
 * POST.
 */
package com.meizu.flyme.mall.modules.goods.discount.model.api;

import com.meizu.flyme.mall.modules.goods.discount.model.bean.DiscountResultBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit generates the implementation, and the absolute URLs in the annotations take the place
 * of any base URL.
 */
public interface DiscountGoodsModel {

    /**
     * One page of the goods a vendor's coupon applies to, with the coupon's add-on state.
     */
    @GET("https://api.shop.example/v1/coupon/addon_goods")
    Observable<MallResponse<DiscountResultBean>> getDiscountGoods(@Query("access_token") String accessToken,
                                                                  @Query("vendor_id") String vendorId,
                                                                  @Query("coupon_id") String couponId,
                                                                  @Query("sort_type") String sortType,
                                                                  @Query("page") int page,
                                                                  @Query("count") int count,
                                                                  @Query("show_type") int showType);

    /**
     * Returns the cart's new goods count.
     */
    @FormUrlEncoded
    @POST("https://api.shop.example/v1/cart/add")
    Observable<MallResponse<Integer>> addToCart(@Field("access_token") String accessToken,
                                                @Field("buy_num") int buyNum,
                                                @Field("goods_id") String goodsId);
}
