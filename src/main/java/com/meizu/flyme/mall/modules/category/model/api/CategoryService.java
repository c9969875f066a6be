/*
 * Declares, for Retrofit, one GET that fetches the category list as an Observable of MallResponse
 * wrapping CategoryResultBean.
 */
package com.meizu.flyme.mall.modules.category.model.api;

import com.meizu.flyme.mall.modules.category.model.bean.CategoryResultBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface CategoryService {
    @GET("https://store-api.shop.example/v1/category/list_data")
    Observable<MallResponse<CategoryResultBean>> fetchCategories();
}
