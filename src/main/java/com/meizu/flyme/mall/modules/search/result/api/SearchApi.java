/*
 * Declares the search request as a Retrofit call that returns an RxJava Observable of a
 * MallResponse wrapping a SearchResult. It also nests an implementation that serves canned JSON
 * with no network access. That implementation ignores every argument and emits one response with
 * code 200, an empty message, and data parsed with fastjson from sampleFullJson. The other sample
 * strings show the alternate shapes a result can take: only goods, only information, or neither
 * section filled.
 */
package com.meizu.flyme.mall.modules.search.result.api;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.modules.search.result.data.SearchResult;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchApi {

    @GET("https://store-api.shop.example/v2/search/index")
    Observable<MallResponse<SearchResult>> search(@Query("search_word") String keyword,
                                                  @Query("page") int page,
                                                  @Query("count") int count,
                                                  @Query("show_type") int type,
                                                  @Query("sort_type") String sortType,
                                                  @Query("is_information") int isInfo);

    /**
     * Implements SearchApi with no network access, answering every search from the canned
     * sampleFullJson text so callers can use it through the same interface.
     */
    class MockSearchApi implements SearchApi {

        /**
         * Full result in which both the information and goods objects carry a num count and a
         * lists array. num is given separately from lists, so it need not equal the number of
         * entries: information reports 40 with 3 entries, and goods reports 200 with 4 entries.
         * Information entries use info_id, title, image, view_count, like_count and nickname.
         * Goods entries use goods_id, name, image, a quoted price string, sale_count and
         * comment_count.
         */
        public static String sampleFullJson = "{\n" +
                "        \"information\": {\n" +
                "            \"num\": 40,\n" +
                "            \"lists\":[\n" +
                "                {\n" +
                "                    \"info_id\": 227,\n" +
                "                    \"title\": \"长寿人都有1个共性\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/\",\n" +
                "                    \"view_count\": 170532545,\n" +
                "                    \"like_count\": 9000,\n" +
                "                    \"nickname\": \"admin\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"info_id\": 223,\n" +
                "                    \"title\": \"这种癌95%都有1种症状\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/\",\n" +
                "                    \"view_count\": 13500,\n" +
                "                    \"like_count\": 16400,\n" +
                "                    \"nickname\": \"admin\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"info_id\": 174,\n" +
                "                    \"title\": \"长期吃1物一辈子不得肝癌\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/\",\n" +
                "                    \"view_count\": 120000,\n" +
                "                    \"like_count\": 0,\n" +
                "                    \"nickname\": \"admin\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        \"goods\": {\n" +
                "            \"num\":200,\n" +
                "            \"lists\":[\n" +
                "                {\n" +
                "                    \"goods_id\": 5940,\n" +
                "                    \"name\": \"【京东超市】雀巢 Neslte 淡奶油1L\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/jfs/t2062/149/1409555255/1277268/9f0ac8ab/569c7c67N80585d4c.jpg\",\n" +
                "                    \"price\": \"36.80\",\n" +
                "                    \"sale_count\": 10000,\n" +
                "                    \"comment_count\": 30\n" +
                "                },\n" +
                "                {\n" +
                "                    \"goods_id\": 4,\n" +
                "                    \"name\": \"罗技（Logitech） LS1 激光鼠标 黑色绿边\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/g15/M0A/17/00/rBEhWlKMIwsIAAAAAACyj1aOlUkAAFtEAJvs1kAALKn604.jpg\",\n" +
                "                    \"price\": \"79.00\",\n" +
                "                    \"sale_count\": 16000,\n" +
                "                    \"comment_count\": 30\n" +
                "                },\n" +
                "                {\n" +
                "                    \"goods_id\": 9135,\n" +
                "                    \"name\": \"博朗电动剃须刀1系190S-1全身水洗往复式刮胡刀 黑色\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/g14/M07/07/0E/rBEhVVKuoVEIAAAAAADzroZWlLIAAG8rwPmk3QAAPPG270.jpg\",\n" +
                "                    \"price\": \"299.00\",\n" +
                "                    \"sale_count\": 170532545,\n" +
                "                    \"comment_count\": 30\n" +
                "                },\n" +
                "                {\n" +
                "                    \"goods_id\": 8382,\n" +
                "                    \"name\": \"博朗电动剃须刀1系190S-1全身水洗往复式男士刮胡刀\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/g13/M0A/01/0B/rBEhU1Nof5UIAAAAAAEwMFF2bAgAAM-nANjyBgAATBI210.jpg\",\n" +
                "                    \"price\": \"299.00\",\n" +
                "                    \"sale_count\": 100,\n" +
                "                    \"comment_count\": 30\n" +
                "                }\n" +
                "            ]\n" +
                "        }\n" +
                "    }";

        /**
         * Goods-only result: information is an empty object, while goods has num 200 and three
         * entries with the same fields as in sampleFullJson.
         */
        public static String sampleGoodsJson = "{\n" +
                "        \"information\": {},\n" +
                "        \"goods\": {\n" +
                "            \"num\":200,\n" +
                "            \"lists\":[\n" +
                "                {\n" +
                "                    \"goods_id\": 5940,\n" +
                "                    \"name\": \"【京东超市】雀巢 Neslte 淡奶油1L\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/jfs/t2062/149/1409555255/1277268/9f0ac8ab/569c7c67N80585d4c.jpg\",\n" +
                "                    \"price\": \"36.80\",\n" +
                "                    \"sale_count\": 100,\n" +
                "                    \"comment_count\": 30\n" +
                "                },\n" +
                "                {\n" +
                "                    \"goods_id\": 4,\n" +
                "                    \"name\": \"罗技（Logitech） LS1 激光鼠标 黑色绿边\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/g15/M0A/17/00/rBEhWlKMIwsIAAAAAACyj1aOlUkAAFtEAJvs1kAALKn604.jpg\",\n" +
                "                    \"price\": \"79.00\",\n" +
                "                    \"sale_count\": 100,\n" +
                "                    \"comment_count\": 30\n" +
                "                },\n" +
                "                {\n" +
                "                    \"goods_id\": 9135,\n" +
                "                    \"name\": \"博朗电动剃须刀1系190S-1全身水洗往复式刮胡刀 黑色\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/g14/M07/07/0E/rBEhVVKuoVEIAAAAAADzroZWlLIAAG8rwPmk3QAAPPG270.jpg\",\n" +
                "                    \"price\": \"299.00\",\n" +
                "                    \"sale_count\": 100,\n" +
                "                    \"comment_count\": 30\n" +
                "                },\n" +
                "            ]\n" +
                "        }\n" +
                "    }";

        /**
         * Both sections are empty objects, so a parser finds no num or lists keys in either of
         * them.
         */
        public static String sampleEmptyJson = "{\n" +
                "        \"information\": {},\n" +
                "        \"goods\": {}\n" +
                "}";

        /**
         * Information-only result, the reverse of sampleGoodsJson: information has num 40 and
         * three entries, and goods is an empty object.
         */
        public static String sampleInfoJson = "{\n" +
                "        \"information\": {\n" +
                "            \"num\": 40,\n" +
                "            \"lists\":[\n" +
                "                {\n" +
                "                    \"info_id\": 227,\n" +
                "                    \"title\": \"长寿人都有1个共性\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/\",\n" +
                "                    \"view_count\": 12000,\n" +
                "                    \"like_count\": 9000,\n" +
                "                    \"nickname\": \"admin\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"info_id\": 223,\n" +
                "                    \"title\": \"这种癌95%都有1种症状\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/\",\n" +
                "                    \"view_count\": 13500,\n" +
                "                    \"like_count\": 16400,\n" +
                "                    \"nickname\": \"admin\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"info_id\": 174,\n" +
                "                    \"title\": \"长期吃1物一辈子不得肝癌\",\n" +
                "                    \"image\": \"http://image.res.example/get/store/\",\n" +
                "                    \"view_count\": 0,\n" +
                "                    \"like_count\": 0,\n" +
                "                    \"nickname\": \"admin\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        \"goods\": {}\n" +
                "    }";

        /**
         * All six arguments are ignored, so every keyword, page, count, type, sort order and
         * information flag yields the same full sample.
         */
        @Override
        public Observable<MallResponse<SearchResult>> search(String keyword, int page, int count, int type, String sortType, int isInfo) {
            MallResponse<SearchResult> sr = new MallResponse<>();
            sr.setCode(200);
            sr.setMessage("");
            // The JSON is parsed again on each call, so separate search calls get separate
            // SearchResult objects.
            sr.setData(JSON.parseObject(sampleFullJson, SearchResult.class));
            // Observable.just emits the already-built response to a subscriber on the subscribing
            // thread, and repeated subscriptions to this same Observable all receive that one
            // object.
            return Observable.just(sr);
        }
    }
}
