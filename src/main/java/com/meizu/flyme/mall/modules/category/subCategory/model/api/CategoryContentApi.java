/*
 * Retrofit endpoint for a sub-category's content: listContent sends a GET with the oid query
 * parameter and emits the MallResponse-wrapped result as an RxJava Observable, running when
 * subscribed.
 */
package com.meizu.flyme.mall.modules.category.subCategory.model.api;

import com.meizu.flyme.mall.modules.category.model.bean.SubCategoryContent;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CategoryContentApi {
    @GET("https://store-api.shop.example/v1/category/list_content")
    Observable<MallResponse<SubCategoryContent>> listContent(@Query("oid")String oid);

}
