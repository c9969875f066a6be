/*
 * Declares the Retrofit endpoint that fetches an order's goods with their after-sales state and
 * wraps the result in an RxJava Observable of MallResponse<ApplyOrderBean>. Retrofit builds the
 * real implementation from the annotations, sending order_id and access_token as query parameters
 * of a GET to afterSale/afterSaleList. The nested stub implements the same interface with no
 * network: it parses a fixed JSON sample with fastjson, puts it into a hand-built MallResponse and
 * emits it once. Because both share the interface, code that takes an ApplyOrderApi can be given
 * either one.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.api;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyOrderBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApplyOrderApi {


    /***
     * 获取申请售后商品列表
     */
    @GET("afterSale/afterSaleList")
    public Observable<MallResponse<ApplyOrderBean>> getAfterSaleList(@Query("order_id") String order_id, @Query("access_token") String token);

    /**
     * Ignores both arguments: every call returns the same parsed sample whatever order_id or token
     * is passed.
     */
    class ApplyOrderApiStub implements ApplyOrderApi {
        public final static String SAMPLE_JSON =
                "{\n" +
                "        \"order_id\": \"112461\",\n" +
                "        \"order_sn\": \"48401500449048993967\",\n" +
                "        \"create_time\": \"2017-01-10 17:39:41\",\n" +
                "        \"goods_list\": [\n" +
                "            {\n" +
                "                \"goods_id\": \"122607\",\n" +
                "                \"goods_name\": \"\u956d\u62d3\uff08Rantopad\uff09H1\u4e1d\u6ed1\u7cfb\u5217\u9f20\u6807\u57ab\uFF08\u5c0f\u51b0\u84dd\uFF09\",\n" +
                "                \"attr\": [\n" +
                "                    {\n" +
                "                        \"k\": \"\u989c\u8272\",\n" +
                "                        \"v\": \"\u5c0f\u51b0\u84dd\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"goods_price\": \"19.90\",\n" +
                "                \"goods_num\": 1,\n" +
                "                \"goods_image\": \"http://images.shop.example/get/store/201701/06/586fa088a86fe14837106008325.jpg!w200h200_max\",\n" +
                "                \"is_afs\": false\n" +
                "            },\n" +
                "            {\n" +
                "                \"goods_id\": \"122607\",\n" +
                "                \"goods_name\": \"\u956d\u62d3\uff08Rantopad\uff09H1\u4e1d\u6ed1\u7cfb\u5217\u9f20\u6807\u57ab\uFF08\u5c0f\u51b0\u84dd\uFF09\",\n" +
                "                \"attr\": [\n" +
                "                    {\n" +
                "                        \"k\": \"\u989c\u8272\",\n" +
                "                        \"v\": \"\u5c0f\u51b0\u84dd\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"goods_price\": \"19.90\",\n" +
                "                \"goods_num\": 1,\n" +
                "                \"goods_image\": \"http://images.shop.example/get/store/201701/06/586fa088a86fe14837106008325.jpg!w200h200_max\",\n" +
                "                \"is_afs\": true,\n" +
                "                \"afs_info\": {\n" +
                "                    \"afs_id\": 5,\n" +
                "                    \"create_time\": \"2017-01-12 15:41:57\",\n" +
                "                    \"is_cancel\": true,\n" +
                "                    \"status\": \"\u5904\u7406\u4E2D\",\n" +
                "                    \"sku_id\": 106402,\n" +
                "                    \"pick_ware_type\":40,\n" +
                "                    \"service_step\":21,\n" +
                "                    \"express_info\":true\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"goods_id\": \"122607\",\n" +
                "                \"goods_name\": \"\u956d\u62d3\uff08Rantopad\uff09H1\u4e1d\u6ed1\u7cfb\u5217\u9f20\u6807\u57ab\uFF08\u5c0f\u51b0\u84dd\uFF09\",\n" +
                "                \"attr\": [\n" +
                "                    {\n" +
                "                        \"k\": \"\u989c\u8272\",\n" +
                "                        \"v\": \"\u5c0f\u51b0\u84dd\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"goods_price\": \"19.90\",\n" +
                "                \"goods_num\": 1,\n" +
                "                \"goods_image\": \"http://images.shop.example/get/store/201701/06/586fa088a86fe14837106008325.jpg!w200h200_max\",\n" +
                "                \"is_afs\": true,\n" +
                "                \"afs_info\": {\n" +
                "                    \"afs_id\": 6,\n" +
                "                    \"create_time\": \"2017-01-12 16:26:16\",\n" +
                "                    \"is_cancel\": true,\n" +
                "                    \"status\": \"\u5904\u7406\u4E2D\",\n" +
                "                    \"sku_id\": 106402\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"goods_id\": \"122607\",\n" +
                "                \"goods_name\": \"\u956d\u62d3\uff08Rantopad\uff09H1\u4e1d\u6ed1\u7cfb\u5217\u9f20\u6807\u57ab\uFF08\u5c0f\u51b0\u84dd\uFF09\",\n" +
                "                \"attr\": [\n" +
                "                    {\n" +
                "                        \"k\": \"\u989c\u8272\",\n" +
                "                        \"v\": \"\u5c0f\u51b0\u84dd\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"goods_price\": \"19.90\",\n" +
                "                \"goods_num\": 1,\n" +
                "                \"goods_image\": \"http://images.shop.example/get/store/201701/06/586fa088a86fe14837106008325.jpg!w200h200_max\",\n" +
                "                \"is_afs\": true,\n" +
                "                \"afs_info\": {\n" +
                "                    \"afs_id\": 7,\n" +
                "                    \"create_time\": \"2017-01-12 16:26:19\",\n" +
                "                    \"is_cancel\": true,\n" +
                "                    \"status\": \"\u5904\u7406\u4E2D\",\n" +
                "                    \"sku_id\": 106402\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"goods_id\": \"122607\",\n" +
                "                \"goods_name\": \"\u956d\u62d3\uff08Rantopad\uff09H1\u4e1d\u6ed1\u7cfb\u5217\u9f20\u6807\u57ab\uFF08\u5c0f\u51b0\u84dd\uFF09\",\n" +
                "                \"attr\": [\n" +
                "                    {\n" +
                "                        \"k\": \"\u989c\u8272\",\n" +
                "                        \"v\": \"\u5c0f\u51b0\u84dd\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"goods_price\": \"19.90\",\n" +
                "                \"goods_num\": 1,\n" +
                "                \"goods_image\": \"http://images.shop.example/get/store/201701/06/586fa088a86fe14837106008325.jpg!w200h200_max\",\n" +
                "                \"is_afs\": true,\n" +
                "                \"afs_info\": {\n" +
                "                    \"afs_id\": 8,\n" +
                "                    \"create_time\": \"2017-01-12 17:19:21\",\n" +
                "                    \"is_cancel\": true,\n" +
                "                    \"status\": \"\u5904\u7406\u4E2D\",\n" +
                "                    \"sku_id\": 106402\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"goods_id\": \"122607\",\n" +
                "                \"goods_name\": \"\u956d\u62d3\uff08Rantopad\uff09H1\u4e1d\u6ed1\u7cfb\u5217\u9f20\u6807\u57ab\uFF08\u5c0f\u51b0\u84dd\uFF09\",\n" +
                "                \"attr\": [\n" +
                "                    {\n" +
                "                        \"k\": \"\u989c\u8272\",\n" +
                "                        \"v\": \"\u5c0f\u51b0\u84dd\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"goods_price\": \"19.90\",\n" +
                "                \"goods_num\": 1,\n" +
                "                \"goods_image\": \"http://images.shop.example/get/store/201701/06/586fa088a86fe14837106008325.jpg!w200h200_max\",\n" +
                "                \"is_afs\": true,\n" +
                "                \"afs_info\": {\n" +
                "                    \"afs_id\": 9,\n" +
                "                    \"create_time\": \"2017-01-12 17:19:36\",\n" +
                "                    \"is_cancel\": false,\n" +
                "                    \"status\": \"\u5904\u7406\u4E2D\",\n" +
                "                    \"sku_id\": 106402\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"goods_id\": \"122607\",\n" +
                "                \"goods_name\": \"\u956d\u62d3\uff08Rantopad\uff09H1\u4e1d\u6ed1\u7cfb\u5217\u9f20\u6807\u57ab\uFF08\u5c0f\u51b0\u84dd\uFF09\",\n" +
                "                \"attr\": [\n" +
                "                    {\n" +
                "                        \"k\": \"\u989c\u8272\",\n" +
                "                        \"v\": \"\u5c0f\u51b0\u84dd\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"goods_price\": \"19.90\",\n" +
                "                \"goods_num\": 1,\n" +
                "                \"goods_image\": \"http://images.shop.example/get/store/201701/06/586fa088a86fe14837106008325.jpg!w200h200_max\",\n" +
                "                \"is_afs\": true,\n" +
                "                \"afs_info\": {\n" +
                "                    \"afs_id\": 10,\n" +
                "                    \"create_time\": \"2017-01-12 17:20:25\",\n" +
                "                    \"is_cancel\": true,\n" +
                "                    \"status\": \"\u5904\u7406\u4E2D\",\n" +
                "                    \"sku_id\": 106402\n" +
                "                }\n" +
                "            }\n" +
                "        ]\n" +
                "    }";

        /**
         * Builds the whole response synchronously on every call; the JSON is parsed anew each
         * time, so each call returns its own bean object.
         */
        @Override
        public Observable<MallResponse<ApplyOrderBean>> getAfterSaleList(String order_id, String token) {
            // Only the data part comes from JSON; the envelope around it is filled in by hand
            // below.
            MallResponse<ApplyOrderBean> res = new MallResponse<ApplyOrderBean>();

            // Fixed status code, so any caller that checks the code sees the same value on every
            // call.
            res.setCode(200);
            res.setMessage("");
            // Parsing happens here, before Observable.just, so a JSON error in SAMPLE_JSON would
            // throw from this method call itself rather than reach a subscriber as an error.
            ApplyOrderBean loginResponseBodyBean =  JSON.parseObject(SAMPLE_JSON, ApplyOrderBean.class);
            res.setData(loginResponseBodyBean);
            // Observable.just emits the one response and then completes on the subscribing thread;
            // no scheduler is chosen here.
            return Observable.just(res);
        }
    }
}
