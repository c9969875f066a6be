/*
 * Declares Retrofit endpoints that fetch a page of goods for a tag as an RxJava Observable of a
 * MallResponse wrapping GoodsListData. Both overloads hit the same absolute URL, which Retrofit
 * uses in place of any base URL.
 */
package com.meizu.flyme.mall.modules.goods.recommend.api;

import com.meizu.flyme.mall.modules.goods.list.model.bean.GoodsListData;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GoodsTagService {
    @GET("https://store-api.example/v1/goods/tags")
    Observable<MallResponse<GoodsListData>> getTagGoods(
            @Query("tag_id") String tagId,
            @Query("page") int page,
            @Query("show_type") int showType
    );

    @GET("https://store-api.example/v1/goods/tags")
    Observable<MallResponse<GoodsListData>> getTagGoods(
            @Query("tag_id") String tagId,
            @Query("page") int page,
            @Query("count") int count,
            @Query("show_type") int showType
    );
}
