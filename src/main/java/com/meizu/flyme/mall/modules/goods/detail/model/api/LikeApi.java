/*
 * Declares two form-encoded POST endpoints that add or cancel a like. Each sends an access token,
 * the target id taken from goodsId, and an integer type. Each returns an Observable of a
 * MallResponse whose body is left untyped as Object.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.api;

import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LikeApi {

    interface LikeType {
        int typeOne = 1;
        int typeTwo = 2;
    }

    @FormUrlEncoded
    @POST("https://api.shop.example/v1/like/addLike")
    Observable<MallResponse<Object>> addLike(
            @Field("access_token") String accessToken,
            @Field("target_id") String goodsId,
            @Field("type") int type
    );

    @FormUrlEncoded
    @POST("https://api.shop.example/v1/like/cancelLike")
    Observable<MallResponse<Object>> cancelLike(
            @Field("access_token") String accessToken,
            @Field("target_id") String goodsId,
            @Field("type") int type
    );
}
