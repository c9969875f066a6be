/*
 * Declares a Retrofit multipart POST that uploads one image part, with the access token as a query
 * parameter. It emits the parsed upload result as an RxJava Observable.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.api;

import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.UploadFileResponseBean;
import com.meizu.flyme.mall.server.MallResponse;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface UploadApi {
    @Multipart
    @POST("upload/saveImage")
    Observable<MallResponse<UploadFileResponseBean>> uploadImage(@Part MultipartBody.Part body, @Query("access_token") String flymeToken);
}
