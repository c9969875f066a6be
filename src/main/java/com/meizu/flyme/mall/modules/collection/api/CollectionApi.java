/*
 * Declares the Retrofit endpoints for a user's collected articles and goods and for cancelling
 * collections, plus two sample JSON responses. Each endpoint returns an RxJava Observable of a
 * MallResponse. Each pair of list calls hits the same URL. One variant sends last_position_id as
 * an int together with count, and the other sends last_position_id as a String with no count
 * parameter. The list calls send the access token as a query parameter. The cancel call sends the
 * token, the target ids and the type as a form-encoded POST body.
 */
package com.meizu.flyme.mall.modules.collection.api;

import com.meizu.flyme.mall.modules.collection.model.Article;
import com.meizu.flyme.mall.modules.collection.model.CollectionPlaceholder;
import com.meizu.flyme.mall.modules.collection.model.Goods;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every endpoint carries an absolute URL in its annotation, and Retrofit uses an absolute URL as
 * given instead of resolving it against the client's base URL, so changing the host means editing
 * each annotation. A request goes out only when the returned Observable is subscribed. cancelLikes
 * takes all target ids as one string field, so several ids travel in a single value.
 */
public interface CollectionApi {

    // 收藏的文章列表
    @GET("https://store-api.shop.example/v1/user/collectedInformations")
    Observable<MallResponse<List<Article>>> getCollectedArticles(@Query("access_token") String token,
                                                           @Query("last_position_id") int lastPositionId,
                                                           @Query("count") int count);

    // 收藏的文章列表
    @GET("https://store-api.shop.example/v1/user/collectedInformations")
    Observable<MallResponse<List<Article>>> getCollectedArticlesFrom(@Query("access_token") String token,
                                                                 @Query("last_position_id") String lastPositionId);

    // 收藏的商品列表
    @GET("https://store-api.shop.example/v1/user/collectedGoods")
    Observable<MallResponse<List<Goods>>> getCollectedGoods( @Query("access_token") String token,
                                                             @Query("last_position_id") int lastPositionId,
                                                             @Query("count") int count);

    // 收藏的商品列表
    @GET("https://store-api.shop.example/v1/user/collectedGoods")
    Observable<MallResponse<List<Goods>>> getCollectedGoodsFrom( @Query("access_token") String token,
                                                                 @Query("last_position_id") String lastPositionId);


    // 取消收藏
    @FormUrlEncoded
    @POST("https://store-api.shop.example/v1/like/batchCancelLike")
    Observable<MallResponse<List<CollectionPlaceholder>>> cancelLikes(@Field("access_token") String token,
                                                                      @Field("target_ids") String ids,
                                                                      @Field("type") int type);

    /**
     * Sample article-list response in the envelope the list calls decode: a code, a message and a
     * data array whose entries carry id, information_id, nickname, title, image, view_count and
     * like_count.
     */
    String SAMPLE_ARTICLES = "{\n" +
            "    \"code\": 200,\n" +
            "    \"message\": \"success\",\n" +
            "    \"data\": [\n" +
            "        {\n" +
            "            \"id\": 2785,\n" +
            "            \"information_id\": 256,\n" +
            "            \"nickname\": \"示例用户甲\",\n" +
            "            \"title\": \"目前市场上最n的10款入\u2ed4级运动\n相机推荐\",\n" +
            "            \"image\": \"http://image.shop.example/get/store/201612/27/5861caf04fca31482803952.jpg\",\n" +
            "            \"view_count\": 5,\n" +
            "            \"like_count\": 0\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 2782,\n" +
            "            \"information_id\": 255,\n" +
            "            \"nickname\": \"示例用户乙\",\n" +
            "            \"title\": \"铭刻我心,隽永清欢-相机大赏\",\n" +
            "            \"image\": \"http://image.shop.example/get/store/201612/27/5861caf04fca31482803952.jpg\",\n" +
            "            \"view_count\": 2,\n" +
            "            \"like_count\": 0\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    /**
     * Sample goods-list response in the same envelope. Each data entry carries id, goods_id, name,
     * sale_count, comment_count, an image URL and a price, the price given as a string rather than
     * a number.
     */
    String SAMPLE_GOODS = "{\n" +
            "    \"code\": 200,\n" +
            "    \"message\": \"success\",\n" +
            "    \"data\": [\n" +
            "        {\n" +
            "            \"id\": 2781,\n" +
            "            \"goods_id\": 5,\n" +
            "            \"name\": \"现代（HYUNDAI） 幻影HY-G66 炫马 4色炫光六键游戏鼠标\",\n" +
            "            \"sale_count\": 0,\n" +
            "            \"comment_count\": 0,\n" +
            "            \"price\": \"59.90\",\n" +
            "            \"image\": \"http://image.shop.example/get/store/201612/20/5858ae7804c261482206840.jpg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 2780,\n" +
            "            \"goods_id\": 256,\n" +
            "            \"name\": \"康艺（KANGYI）JBYD-HT-2900（B） 点钞机 验钞机\",\n" +
            "            \"sale_count\": 0,\n" +
            "            \"comment_count\": 7,\n" +
            "            \"price\": \"2199.00\",\n" +
            "            \"image\": \"http://image.shop.example/get/store/201612/19/5857ae418edb41482141249.jpg\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";

}
