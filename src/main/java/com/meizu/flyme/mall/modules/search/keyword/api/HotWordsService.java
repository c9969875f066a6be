/*
 * Declares the Retrofit endpoint that fetches hot search words with a parameterless GET to
 * search/hotWords. A nested implementation returns a fixed two-item list through the same
 * Observable contract.
 */
package com.meizu.flyme.mall.modules.search.keyword.api;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.HotKeyword;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

/**
 * <b>功能描述：</b>用于获取热词的接口<br>
 * <b>使用方法：</b>无<br>
 */
public interface HotWordsService {
    /**
     * 获取热词
     *
     * @return 热词信息
     */
    @GET("search/hotWords")
    Observable<MallResponse<List<HotKeyword>>> getHotWords();

    class MockHotWordsService implements HotWordsService {
        /**
         * fastjson binds each object's name field onto a HotKeyword when the array is parsed.
         */
        public static String mockJson = "[\n" +
                "        {\n" +
                "            \"name\": \"美女\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"美食\"\n" +
                "        }\n" +
                "    ]";

        @Override
        public Observable<MallResponse<List<HotKeyword>>> getHotWords() {
            // Code 200 with an empty message; the array is parsed again on each call, so every
            // subscriber gets a new list.
            MallResponse<List<HotKeyword>> response = new MallResponse<>();
            response.setCode(200);
            response.setMessage("");
            response.setData(JSON.parseArray(mockJson, HotKeyword.class));
            return Observable.just(response);
        }
    }
}
