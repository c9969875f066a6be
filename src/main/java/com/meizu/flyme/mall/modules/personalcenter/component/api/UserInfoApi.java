/*
 * Retrofit service that returns the mall account info for an access token as an RxJava Observable
 * of MallResponse.
 */
package com.meizu.flyme.mall.modules.personalcenter.component.api;

import com.meizu.flyme.mall.account.mall.MallAccountInfo;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface UserInfoApi {
    @GET("https://store-api.shop.example/v1/user/getUserInfo")
    Observable<MallResponse<MallAccountInfo>> getUserInfo(@Query("access_token") String token);

    /**
     * Same endpoint as getUserInfo, with an added force_flush query parameter whose integer is
     * sent as given.
     */
    @GET("https://store-api.shop.example/v1/user/getUserInfo")
    Observable<MallResponse<MallAccountInfo>> getUserInfoForceFlush(@Query("access_token") String token, @Query("force_flush") int forceFlush);
}
