/*
 * Declares the form-encoded POST that sends an access token, order id, goods id and comment text,
 * and returns an observable of the wrapped comment result.
 */
package com.meizu.flyme.mall.modules.order.evaluate.detail.api;

import com.meizu.flyme.mall.modules.order.evaluate.detail.response.CommentResult;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface EvaluateApi {

    // Sample response body of the comment request.
    public static final String COMMENT_JSON_STUB = "{\n"
            + "    \"code\":200,\n"
            + "    \"message\":\"success\",\n"
            + "    \"data\":{}\n"
            + "}";

    /**
     * The absolute URL replaces the client's base URL for this call, and each parameter becomes
     * one form field under the name shown.
     */
    @POST("https://store-api.shop.example/v1/Comment/commentGoods")
    @FormUrlEncoded
    Observable<MallResponse<CommentResult>> commentGoods(@Field("access_token") String token,
                                                         @Field("order_id") String orderId,
                                                         @Field("goods_id") String goodsId,
                                                         @Field("content") String content);
}
