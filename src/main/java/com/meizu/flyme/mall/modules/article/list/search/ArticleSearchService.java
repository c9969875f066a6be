/*
 * Retrofit endpoint for paged article search, relative to the client's base URL, taking the
 * keyword, page number and page size as query parameters. A nested implementation returns a fixed
 * sample response without any network call.
 */
package com.meizu.flyme.mall.modules.article.list.search;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.modules.article.list.data.ArticleList;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ArticleSearchService {
    @GET("search/moreInformation")
    Observable<MallResponse<ArticleList>> searchArticles(@Query("search_word") String keyword,
                                                         @Query("page") int page, @Query("count") int perPage);

    /**
     * Ignores all three arguments. Each call builds a response with code 200 and an empty message
     * around the parsed sample. Observable.just emits it once on subscribe and then completes.
     */
    class MockArticleSearchService implements ArticleSearchService {
        /**
         * The sample is a "lists" array of three entries, each with info_id, title, image,
         * view_count, like_count and nickname fields.
         */
        public static String sampleResponseJson = "{\n" +
        "        \"lists\": [\n" +
        "            {\n" +
        "                \"info_id\": 227,\n" +
        "                \"title\": \"长寿人都有1个共性\",\n" +
        "                \"image\": \"http://image.example/get/store/\",\n" +
        "                \"view_count\": 0,\n" +
        "                \"like_count\": 0,\n" +
        "                \"nickname\": \"admin\"\n" +
        "            },\n" +
        "            {\n" +
        "                \"info_id\": 223,\n" +
        "                \"title\": \"这种癌95%都有1种症状\",\n" +
        "                \"image\": \"http://image.example/get/store/\",\n" +
        "                \"view_count\": 0,\n" +
        "                \"like_count\": 0,\n" +
        "                \"nickname\": \"admin\"\n" +
        "            },\n" +
        "            {\n" +
        "                \"info_id\": 174,\n" +
        "                \"title\": \"长期吃1物一辈子不得肝癌\",\n" +
        "                \"image\": \"http://image.example/get/store/\",\n" +
        "                \"view_count\": 0,\n" +
        "                \"like_count\": 0,\n" +
        "                \"nickname\": \"admin\"\n" +
        "            }\n" +
        "        ]\n" +
        "    }";

        @Override
        public Observable<MallResponse<ArticleList>> searchArticles(@Query("search_word") String keyword, @Query("page") int page, @Query("count") int perPage) {
            MallResponse<ArticleList> response = new MallResponse<>();
            response.setCode(200);
            response.setMessage("");
            // The JSON is parsed again on every call, so each response carries its own ArticleList
            // object.
            response.setData(JSON.parseObject(sampleResponseJson, ArticleList.class));
            return Observable.just(response);
        }
    }
}
