/*
 * Declares the Retrofit GET that checks which after-sales services apply to one item of an order.
 * The result arrives as an RxJava Observable of MallResponse<ServeBean>. MockServeApi answers the
 * same call without any network: it parses a fixed JSON sample with fastjson and emits it once.
 * The mock wraps the result in a response with code 200 and an empty message.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.api;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.ServeBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ServeApi {
    /**
     * order_id, goods_id and access_token are appended as query parameters in this order.
     */
    @GET("AfterSale/checkService")
    Observable<MallResponse<ServeBean>> checkService(@Query("order_id") String orderSn, @Query("goods_id") String itemId, @Query("access_token") String flymeToken);

    class MockServeApi implements ServeApi {

        /**
         * The sample holds two arrays, service_type and return_type, each made of objects with a
         * name and a code string.
         */
        public static final String  mockJson = "{\n" +
                "        \"service_type\": [\n" +
                "            {\n" +
                "                \"name\": \"退货\",\n" +
                "                \"code\": \"10\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"name\": \"换货\",\n" +
                "                \"code\": \"20\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"name\": \"维修\",\n" +
                "                \"code\": \"30\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"return_type\": [\n" +
                "            {\n" +
                "                \"name\": \"客户发货\",\n" +
                "                \"code\": \"40\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"name\": \"客户送货\",\n" +
                "                \"code\": \"7\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"name\": \"上门取件\",\n" +
                "                \"code\": \"4\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }";

        @Override
        public Observable<MallResponse<ServeBean>> checkService(@Query("order_id") String orderSn, @Query("good_id") String itemId, @Query("access_token") String flymeToken) {

            // A raw MallResponse is used so that it can be returned as MallResponse<ServeBean>
            // without a cast.
            MallResponse response = new MallResponse();
            response.setCode(200);
            response.setMessage("");
            response.setData(JSON.parseObject(mockJson,ServeBean.class));
            // Emits the single response on subscription, then completes.
            return Observable.just(response);
        }
    }

}
