/*
 * Retrofit interface with one form-encoded POST that returns the home guide's list of style
 * sections as an RxJava Observable inside the mall response envelope.
 */
package com.meizu.flyme.mall.modules.home.topic.model.api;

import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface HomeGuideApi {
    /**
     * type and page are sent as form fields named exactly "type" and "page".
     */
    @FormUrlEncoded
    @POST("https://store-api.example/v1/home/guide")
    Observable<MallResponse<List<StyleBean>>> fetchGuide(@Field("type") int type,
                                                         @Field("page") int page);
}
