/*
 * Retrofit interface for the manifest request. The absolute URL in @GET overrides any base URL,
 * and last_time sends the local manifest time.
 */
package com.meizu.flyme.base.config.download.remote;

import com.meizu.flyme.base.config.data.ConfigManifestEntity;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigApi {
    @GET("https://api.store.example/v1/home/confing_data")
    Call<MallResponse<ConfigManifestEntity>> getManifest(@Query("last_time") long lastGetMenifestTime);
}
