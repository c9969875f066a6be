/*
 * Retrofit interface that declares the two order-detail requests, one keyed by order id and one by
 * serial number. Both send the access token as a query parameter and return an Observable of
 * MallResponse wrapping Data. The presenter calls exactly one of them per fetch, after the token
 * arrives. Each path is a full absolute URL, which Retrofit uses in place of any base URL. The
 * javadoc and the sampleResponse constant show the expected body: a code and message envelope
 * around a data object. Amounts arrive as decimal strings and statuses as integers. The shipping
 * list holds shipment groups, each with its own goods list.
 */
package com.meizu.flyme.mall.modules.order.detail.model.api;

import com.meizu.flyme.mall.modules.order.detail.model.bean.Data;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 订单详情页面相关接口
 */

public interface OrderDetailApi {

	/**
     * {
             "code":200,
             "message":"success",
             "data":{
                         "order_id":"112888",
                         "order_sn":"48766583882601926052",
                         "is_enable":1,
                         "create_time":"2017-02-21 16:30:38",
                         "goods_amount":"6.50",
                         "goods_discount":"0.00",
                         "order_amount":"12.50",
                         "order_status":6,
                         "invoice_status":0,
                         "shipping_time":"0",
                         "shipping_fee":"6.00",
                         "invoice_type":0,
                         "invoice_name":"个人",
                         "shipping":[
                                        {
                                            "shipping_no":"50385184012",
                                            "shipping_time":"",
                                            "shipping_company":"京东配送",
                                            "goods":[
                                                        {
                                                            "goods_id":"195141",
                                                            "goods_name":"【京东超市】张君雅小妹妹 台湾进口 休闲零食 点心面（鸡肉味）100g",
                                                            "attr":[
                                                                        {
                                                                            "k":"口味",
                                                                            "v":"鸡肉味点心面"
                                                                        }
                                                                    ],
                                                             "goods_price":"6.50",
                                                             "goods_num":"1",
                                                             "goods_image":"http://image.res.shop.example/get/store/201701/06/58701ddad366714837426826823.jpg!w200h200_max",
                                                             "gift":[

                                                             ]
                                                        }
                                                    ]
                                        }
                                    ],
                        "shipping_count":1,
                        "address":{
                                        "name":"测试",
                                        "address":"某省某市某区某路1号",
                                        "mobile":"13800000000"
                        },
                        "pay_channel":"",
                        "invoice_number":"",
                        "invoice_content":"明细",
                        "order_status_text":"待付款"
                }
            }
     */

    @GET("https://store-api.shop.example/v1/userOrder/getUserOrderById")
	Observable<MallResponse<Data>> getOrderById(@Query("access_token") String token,
												@Query("order_id") String orderId);

    /**
     * Same response shape as the id request; the serial number goes in the order_sn query
     * parameter, and the presenter uses it only when no order id is set.
     */
    @GET("https://store-api.shop.example/v1/userOrder/getUserOrderBySn")
    Observable<MallResponse<Data>> getOrderBySn(@Query("access_token") String token,
                                                @Query("order_sn") String sn);


	/**
	 * An interface field, so it is implicitly public static final and needs no instance. It uses
	 * the same envelope as the javadoc example. Its shipping array has two identical groups, each
	 * with one goods entry that carries a list of k/v attribute pairs and an empty gift list.
	 * Parsed, it gives a Data with two Shipping objects, so showLogistics would collect the same
	 * shipping number twice. In this sample, order_amount equals goods_amount plus shipping_fee
	 * minus goods_discount: 6.50 + 6.00 − 0.00 = 12.50. That is a fact about the sample, not
	 * something any code here computes.
	 */
	String sampleResponse =  "{\n" +
            "    \"code\":200,\n" +
            "    \"message\":\"success\",\n" +
            "    \"data\":{\n" +
            "        \"order_id\":\"112888\",\n" +
            "        \"order_sn\":\"48766583882601926052\",\n" +
            "        \"is_enable\":1,\n" +
            "        \"create_time\":\"2017-02-21 16:30:38\",\n" +
            "        \"goods_amount\":\"6.50\",\n" +
            "        \"goods_discount\":\"0.00\",\n" +
            "        \"order_amount\":\"12.50\",\n" +
            "        \"order_status\":6,\n" +
            "        \"invoice_status\":0,\n" +
            "        \"shipping_time\":\"0\",\n" +
            "        \"shipping_fee\":\"6.00\",\n" +
            "        \"invoice_type\":0,\n" +
            "        \"invoice_name\":\"个人\",\n" +
            "        \"shipping\":[\n" +
            "            {\n" +
            "                \"shipping_no\":\"50385184012\",\n" +
            "                \"shipping_time\":\"\",\n" +
            "                \"shipping_company\":\"京东配送\",\n" +
            "                \"goods\":[\n" +
            "                    {\n" +
            "                        \"goods_id\":\"195141\",\n" +
            "                        \"goods_name\":\"【京东超市】张君雅小妹妹 台湾进口 休闲零食 点心面（鸡肉味）100g\",\n" +
            "                        \"attr\":[\n" +
            "                            {\n" +
            "                                \"k\":\"口味\",\n" +
            "                                \"v\":\"鸡肉味点心面\"\n" +
            "                            }\n" +
            "                        ],\n" +
            "                        \"goods_price\":\"6.50\",\n" +
            "                        \"goods_num\":\"1\",\n" +
            "                        \"goods_image\":\"http://image.res.shop.example/get/store/201701/06/58701ddad366714837426826823.jpg!w200h200_max\",\n" +
            "                        \"gift\":[\n" +
            "\n" +
            "                        ]\n" +
            "                    }\n" +
            "                ]\n" +
            "            },\n" +
            "\t    {\n" +
            "                \"shipping_no\":\"50385184012\",\n" +
            "                \"shipping_time\":\"\",\n" +
            "                \"shipping_company\":\"京东配送\",\n" +
            "                \"goods\":[\n" +
            "                    {\n" +
            "                        \"goods_id\":\"195141\",\n" +
            "                        \"goods_name\":\"【京东超市】张君雅小妹妹 台湾进口 休闲零食 点心面（鸡肉味）100g\",\n" +
            "                        \"attr\":[\n" +
            "                            {\n" +
            "                                \"k\":\"口味\",\n" +
            "                                \"v\":\"鸡肉味点心面\"\n" +
            "                            }\n" +
            "                        ],\n" +
            "                        \"goods_price\":\"6.50\",\n" +
            "                        \"goods_num\":\"1\",\n" +
            "                        \"goods_image\":\"http://image.res.shop.example/get/store/201701/06/58701ddad366714837426826823.jpg!w200h200_max\",\n" +
            "                        \"gift\":[\n" +
            "\n" +
            "                        ]\n" +
            "                    }\n" +
            "                ]\n" +
            "            }\n" +
            "        ],\n" +
            "        \"shipping_count\":1,\n" +
            "        \"address\":{\n" +
            "            \"name\":\"测试\",\n" +
            "            \"address\":\"某省某市某区某路1号\",\n" +
            "            \"mobile\":\"13800000000\"\n" +
            "        },\n" +
            "        \"pay_channel\":\"\",\n" +
            "        \"invoice_number\":\"\",\n" +
            "        \"invoice_content\":\"明细\",\n" +
            "        \"order_status_text\":\"待付款\"\n" +
            "    }\n" +
            "}";

}
