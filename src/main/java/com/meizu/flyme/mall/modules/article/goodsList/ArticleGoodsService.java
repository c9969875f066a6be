/*
 * Retrofit endpoint that fetches the goods for one article. Its absolute URL overrides the
 * client's base URL, info_id carries the article id and show_type is a display mode the presenter
 * sets to 1.
 */
package com.meizu.flyme.mall.modules.article.goodsList;

import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ArticleGoodsService {
    @GET("https://store-api.example/v1/information/getGoods")
    Observable<MallResponse<List<GoodsItemBean>>> getGoods(@Query("info_id") String id, @Query("show_type") int type);
}
