/*
 * Retrofit declaration of one GET request that fetches the child areas of a parent id, sent as the
 * area_id query parameter and wrapped in a MallResponse.
 */
package com.meizu.flyme.mall.modules.area.data.remote;

import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RemoteAreaApi {

    @GET("https://mall.example/v1/Area/getDataByParentId")
    public Observable<MallResponse<List<AreaNodeBean>>> fetchChildAreas(@Query("area_id") long parentId);

}
