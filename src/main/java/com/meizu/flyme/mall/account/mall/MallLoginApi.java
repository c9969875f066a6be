/*
 * Retrofit declarations for the mall login call: the account token is sent as the token query
 * parameter, and a MallToken comes back inside MallResponse, as an Rx Observable or as a blocking
 * Call.
 */
package com.meizu.flyme.mall.account.mall;

import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MallLoginApi {

    @GET("https://store-api.shop.example/v1/user/login")
    Observable<MallResponse<MallToken>> loginWithRx(@Query("token") String uid);

    @GET("https://store-api.shop.example/v1/user/login")
    Call<MallResponse<MallToken>> login(@Query("token") String uid);
}
