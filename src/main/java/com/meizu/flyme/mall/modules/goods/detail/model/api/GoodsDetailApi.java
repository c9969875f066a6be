/*
 * Declares Retrofit GET endpoints for the goods detail screen, each returning an RxJava Observable
 * of a MallResponse wrapper. They cover the detail itself, stock and delivery information for a
 * chosen region and quantity, the SKU choices, and one page of comments. Values are passed to the
 * server as query parameters under the snake_case names shown.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.api;

import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailAreaInfoBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailCommentBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.sku.GoodsSkuBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GoodsDetailApi {

    interface Keys {
        String emptyValue = "";
        String introduction = "introduction";
    }

    @GET("https://api.shop.example/v1/goods/detail")
    Observable<MallResponse<GoodsDetailBean>> getDetail(
            @Query("access_token") String accessToken,
            @Query("goods_id") String goodsId,
            @Query("type") String type
    );

    /**
     * The four region ids use the same keys as the region fields of GoodsDetailBean. Note that
     * county_id is taken from the parameter named area.
     */
    @GET("https://api.shop.example/v1/goods/areaInfo")
    Observable<MallResponse<GoodsDetailAreaInfoBean>> getAreaInfo(
            @Query("province_id") int province,
            @Query("city_id") int city,
            @Query("county_id") int area,
            @Query("town_id") int town,
            @Query("goods_id") String goodsId,
            @Query("goods_num") int goodsNum
    );

    /**
     * Only the goods id is sent; the response carries both the spec types and the concrete SKUs
     * for that goods.
     */
    @GET("https://api.shop.example/v1/goods/chooseSku")
    Observable<MallResponse<GoodsSkuBean>> getChooseSku(
            @Query("goods_id") String goodsId
    );

    /**
     * One page of the goods' comments for the comment screen.
     */
    @GET("https://api.shop.example/v1/goods/comments")
    Observable<MallResponse<List<GoodsDetailCommentBean>>> getComments(
            @Query("goods_id") String goodsId,
            @Query("page") int page,
            @Query("count") int count
    );
}
