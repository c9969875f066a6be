/*
 * Declares the Retrofit endpoint that fetches suggested words for a partial keyword, plus a nested
 * implementation of the same interface that answers locally. The interface method sends a GET to
 * search/associateSearch with the keyword as the search_word query parameter. It emits the
 * server's MallResponse wrapping a list of strings. MockAssociateSearchService fulfils that same
 * Observable contract from embedded JSON, so callers holding the interface type can use either.
 */
package com.meizu.flyme.mall.modules.search.keyword.api;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * <b>功能描述：</b>用于获取联想词的接口<br>
 * <b>使用方法：</b>无<br>
 */
public interface AssociateSearchService {
    /**
     * 根据关键字获取联想词
     * @param keyword 搜索关键字
     * @return 联想词
     */
    @GET("search/associateSearch")
    Observable<MallResponse<List<String>>> getAssociateWords(@Query("search_word") String keyword);

    class MockAssociateSearchService implements AssociateSearchService{
        /**
         * A JSON array of ten strings that is parsed on every call; the same ten come back
         * whatever keyword is passed.
         */
        public static final String mockJson = "[\n" +
                "        \"Apple iPhone 7 Plus (A1661) 256G 银色 移动联通电信4G手机\",\n" +
                "        \"Apple iPhone 7 Plus (A1661) 128G 银色 移动联通电信4G手机\",\n" +
                "        \"锐明 SJ系列 iPhone6数据线 iphone5数据线 安卓数据线 1m iPhone5s ip\",\n" +
                "        \"魔蝶 MD-U300-64G 苹果iPhone手机U盘/OTG手机电脑双用扩容存储/iPhone i\",\n" +
                "        \"魔蝶 MD-U300-32G 苹果iPhone手机U盘/OTG手机电脑双用扩容存储/iPhone i\",\n" +
                "        \"魔蝶 MD-U300-64G 苹果iPhone手机U盘/OTG手机电脑双用扩容存储/iPhone i\",\n" +
                "        \"魔蝶 MD-U300-32G 苹果iPhone手机U盘/OTG手机电脑双用扩容存储/iPhone i\",\n" +
                "        \"苹果（Apple） ME918CH/A iPhone/iPad/iPod AirPort Extre\",\n" +
                "        \"adam elements爱酷盘iKlips-128GB 苹果MFi认证iPhone/iPad双接口\",\n" +
                "        \"adam elements爱酷盘iKlips-128GB 苹果MFi认证iPhone/iPad双接口\"\n" +
                "    ]";

        @Override
        public Observable<MallResponse<List<String>>> getAssociateWords(@Query("search_word") String keyword) {
            // The keyword is ignored and no request is made; Observable.just emits this single
            // code-200 response and then completes.
            MallResponse<List<String>> response = new MallResponse<>();
            response.setCode(200);
            response.setMessage("success");
            response.setData(JSON.parseArray(mockJson, String.class));
            return Observable.just(response);
        }
    }
}
