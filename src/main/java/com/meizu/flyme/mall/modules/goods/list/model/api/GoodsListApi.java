/*
 * Declares the Retrofit endpoint that fetches one page of goods for a category as an RxJava
 * Observable of MallResponse wrapping GoodsListData. The five arguments become the query
 * parameters category_id, sort_type, page, count and show_type. A nested stub class implements the
 * same interface and carries a hand-written JSON sample of a list response.
 */
package com.meizu.flyme.mall.modules.goods.list.model.api;

import com.meizu.flyme.mall.modules.goods.list.model.bean.GoodsListData;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GoodsListApi {

    /**
     * Interface fields are implicitly public static final, so TAG is a shared constant.
     */
    String TAG = "ProductListAPI";

    /**
     * The path is an absolute URL, so Retrofit requests it as given rather than resolving it
     * against a base URL. The int parameters are sent as decimal text: page 2 with count 20
     * becomes page=2&count=20, and each query parameter appears once.
     */
    @GET("https://mall-service.example/v1/goods/lists")
    /**
     * 获取商品列表
     * @param categoryId 分类ID
     * @param sortType 排序
     * @param page 分页页数
     * @param count 每页个数
     * @param showType 展示类型
     */
    Observable<MallResponse<GoodsListData>> getGoodsList(@Query("category_id") String categoryId,
                                                         @Query("sort_type") String sortType,
                                                         @Query("page") int page,
                                                         @Query("count") int count,
                                                         @Query("show_type") int showType);

    /**
     * Implements GoodsListApi without any network code. Its only data is the sample payload below.
     */
    class GoodsListApiStub implements GoodsListApi {

        /**
         * A sample list payload: one object whose only key is goods_list, an array of five
         * entries. Each entry has goods_id, name, image, price, sale_count and comment_count, all
         * as JSON strings, so values such as "15.00" and "30" arrive as text rather than numbers.
         * The field is public static and not final, so any code can replace it.
         */
        public static String SAMPLE_RESPONSE = "{\n" +
                "        \"goods_list\":[\n" +
                "            {\n" +
                "                \"goods_id\":\"52068\",\n" +
                "                \"name\":\"Apple iPhone 7 Plus (A1661) 256G 银色 移动联通电信4G手机\",\n" +
                "                \"image\":\"http://img.cdn.example/get/store/jfs/t3250/72/1629247361/133742/e0c6726d/57d11c72N093250ec.jpg\",\n" +
                "                \"price\":\"7988.00\",\n" +
                "                \"sale_count\":\"30\",\n" +
                "                \"comment_count\":\"0\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"goods_id\":\"15206\",\n" +
                "                \"name\":\"荣耀 畅玩5C 全网通 高配版 3GB+32GB 落日金 移动联通电信4G手机 双卡双待\",\n" +
                "                \"image\":\"http://img.cdn.example/get/store/jfs/t3175/98/4506474928/251187/914831b7/5844f3a1N233450bb.jpg\",\n" +
                "                \"price\":\"1099.00\",\n" +
                "                \"sale_count\":\"30\",\n" +
                "                \"comment_count\":\"0\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"goods_id\":\"114\",\n" +
                "                \"name\":\"圣迪威（Sendio)苹果笔记本键盘膜保护膜适用MacBook Air13.3/Pro Retina\",\n" +
                "                \"image\":\"http://img.cdn.example/get/store/201612/20/5858c61e0e3c81482212894.jpg\",\n" +
                "                \"price\":\"15.00\",\n" +
                "                \"sale_count\":\"20\",\n" +
                "                \"comment_count\":\"0\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"goods_id\":\"117\",\n" +
                "                \"name\":\"圣迪威（Sendio）苹果笔记本键盘膜适用于MacBook Air 11.6英寸键盘保护膜\",\n" +
                "                \"image\":\"http://img.cdn.example/get/store/201612/20/5858c6219e5331482212897.jpg\",\n" +
                "                \"price\":\"15.00\",\n" +
                "                \"sale_count\":\"30\",\n" +
                "                \"comment_count\":\"0\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"goods_id\":\"4064\",\n" +
                "                \"name\":\"Apple iPhone 7 Plus (A1661) 128G 银色 移动联通电信4G手机\",\n" +
                "                \"image\":\"http://img.cdn.example/get/store/201612/21/5859c4fec33481482278142.jpg\",\n" +
                "                \"price\":\"7188.00\",\n" +
                "                \"sale_count\":\"40\",\n" +
                "                \"comment_count\":\"0\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }";

        @Override
        public Observable<MallResponse<GoodsListData>> getGoodsList(String categoryId, String sortType, int page, int count, int showType) {
            return null;
        }
    }

}
