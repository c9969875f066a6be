/*
 * Declares the Retrofit endpoint that posts a form-encoded afs_id and access_token to
 * AfterSale/cancel and emits the parsed MallResponse<CancelBean> through an RxJava Observable.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.api;

import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.CancelBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CancelApi {


    /***
     * 取消售后申请
     */
    @FormUrlEncoded
    @POST("AfterSale/cancel")
    public Observable<MallResponse<CancelBean>> cancelAfterSale(@Field("afs_id") String afs_id, @Field("access_token") String token);
}
