/*
 * Retrofit interface for the HTTP calls that ServerProxy forwards. Each call takes a full url
 * through @Url, which replaces the base url, plus per-call headers.
 */
package com.meizu.flyme.base.hybrid.proxy.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ProxyService {

    /**
     * The params entries are appended as the query string.
     */
    @GET
    Observable<Response<ResponseBody>> get(@Url String url,
                                          @QueryMap Map<String, String> params,
                                          @HeaderMap Map<String, String> headers);

    /**
     * The params entries are sent as a form-encoded body. Wrapping the body in Response means
     * non-2xx replies arrive as normal values, while network failures arrive as errors.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> post(@Url String url,
                                           @FieldMap Map<String, String> params,
                                           @HeaderMap Map<String, String> headers);

}
