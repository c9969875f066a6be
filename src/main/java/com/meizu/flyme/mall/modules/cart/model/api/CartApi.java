/*
 * Declares the cart endpoints as a Retrofit interface with RxJava return types, so each call
 * yields an Observable of MallResponse that sends nothing until subscribed. Every request carries
 * the access token, as a query parameter on the GETs and as a form field on the form-encoded
 * POSTs. List, info, quantity change, delete and select all return a full CartBean, while add and
 * count return an Integer payload and buy-now returns an untyped Object.
 */
package com.meizu.flyme.mall.modules.cart.model.api;

import com.meizu.flyme.mall.modules.cart.model.bean.CartBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CartApi {

    interface CartActionCode {
        int VALUE_ONE = 1;
        int VALUE_TWO = 2;
        int VALUE_THREE = 3;
        int VALUE_FOUR = 4;
    }

    interface CartSelectCode {
        int VALUE_ONE = 1;
        int VALUE_TWO = 2;
    }

    @GET("https://api.shop.example/v1/cart/cart_list")
    public Observable<MallResponse<CartBean>> getCartList(@Query("access_token") String accessToken);

    @FormUrlEncoded
    @POST("https://api.shop.example/v1/cart/add")
    public Observable<MallResponse<Integer>> addToCart(@Field("access_token") String accessToken, @Field("province") int province, @Field("city") int city, @Field("buy_num") int buyNum, @Field("goods_id") String goodsId);

    /**
     * Buy-now is on the v2 path, unlike the other v1 calls, and sends all goods as one goods_data
     * string instead of a goods_id and buy_num pair.
     */
    @FormUrlEncoded
    @POST("https://api.shop.example/v2/cart/now_buy")
    public Observable<MallResponse<Object>> buyNow(@Field("access_token") String accessToken, @Field("province") int province, @Field("city") int city, @Field("goods_data") String goodsData);

    @GET("https://api.shop.example/v1/cart/cart_info")
    public Observable<MallResponse<CartBean>> getCartInfo(@Query("access_token") String accessToken, @Query("goods_id") String goodsId);

    @FormUrlEncoded
    @POST("https://api.shop.example/v1/cart/change")
    public Observable<MallResponse<CartBean>> changeBuyNum(@Field("access_token") String accessToken, @Field("goods_id") String goodsId, @Field("buy_num") int buyNum);

    @GET("https://api.shop.example/v1/cart/num")
    public Observable<MallResponse<Integer>> getCartNum(@Query("access_token") String accessToken);

    @FormUrlEncoded
    @POST("https://api.shop.example/v1/cart/del")
    public Observable<MallResponse<CartBean>> deleteGoods(@Field("access_token") String accessToken, @Field("goods_ids") String goodsIds, @Field("type") int type);

    @FormUrlEncoded
    @POST("https://api.shop.example/v1/cart/selected")
    public Observable<MallResponse<CartBean>> selectGoods(@Field("access_token") String accessToken, @Field("goods_id") String goodsId, @Field("type") int type);
}
