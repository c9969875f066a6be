/*
 * Retrofit declaration of the form-encoded POST calls the article screen makes: posting a comment,
 * and adding or cancelling a like. Each call sends the access token as a form field and returns an
 * RxJava Observable of the server's MallResponse wrapper, so the presenter can chain it after the
 * token request.
 */
package com.meizu.flyme.mall.modules.article.detail;

import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ArticleApi {

    /**
     * The response data is the created comment, which the presenter forwards to the web page.
     */
    @FormUrlEncoded
    @POST("https://api.store.example/v1/Comment/commentInfo")
    Observable<MallResponse<ArticleComment>> addComment(@Field("access_token") String token,
                                                         @Field("info_id") String articleId,
                                                         @Field("content") String content);

    @FormUrlEncoded
    @POST("https://api.store.example/v1/like/addLike")
    Observable<MallResponse<Object>> addLike(@Field("access_token") String token,
                                             @Field("target_id") String articleId,
                                             @Field("type") int type);

    /**
     * 取消点赞
     */
    @FormUrlEncoded
    @POST("https://api.store.example/v1/like/cancelLike")
    Observable<MallResponse<Object>> cancelLike(@Field("access_token") String token,
                                                @Field("target_id") String articleId,
                                                @Field("type") int type);

}
