/*
 * Declares the Retrofit calls the order list uses against the store server: paged order loading
 * with an optional status filter, removing an order, cancelling it with a reason code and
 * requesting payment for it. Each method returns a cold RxJava Observable, so the HTTP request is
 * sent only when something subscribes. Every endpoint is an absolute URL, which Retrofit uses in
 * place of any base URL. Every call also sends the user's access_token, and responses are wrapped
 * in MallResponse. The interface also holds a sample JSON payload shaped like the order-list
 * response.
 */
package com.meizu.flyme.mall.modules.order.list.model.source;

import com.meizu.flyme.mall.modules.order.list.model.bean.Data;
import com.meizu.flyme.mall.modules.order.list.model.bean.OrderBeanPlaceholder;
import com.meizu.flyme.mall.modules.order.result.OrderSubmitResultBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 云端获取用户订单接口
 */

public interface OrderListApi {

    /**
     * JSON array of five sample orders whose order_status values are 1, 3, -1, -2 and -3, each
     * holding one goods item with a key/value attr list. Money and count fields are quoted strings
     * with two decimals, while order_status is a bare number, so a parser for Data must accept
     * both kinds. In the last three entries, order_amount 7.50 equals goods_amount 1.50 plus
     * shipping_fee 6.00 minus goods_discount 0.00. No method in this interface reads the string.
     */
    String sampleOrderListJson = "[\n" +
            "    {\n" +
            "        \"order_id\":\"112423\",\n" +
            "        \"order_sn\":\"48292933837315366056\",\n" +
            "        \"create_time\":\"2016-12-28 20:48:58\",\n" +
            "        \"is_enable\":\"1\",\n" +
            "        \"goods_amount\":\"1.50\",\n" +
            "        \"goods_discount\":\"0.00\",\n" +
            "        \"order_amount\":\"0.01\",\n" +
            "        \"order_status\":1,\n" +
            "        \"shipping_fee\":\"6.00\",\n" +
            "        \"goods\":[\n" +
            "            {\n" +
            "                \"goods_id\":\"3873\",\n" +
            "                \"goods_name\":\"【京东超市】杨生记 卤蛋 30g/袋\",\n" +
            "                \"attr\":[\n" +
            "                    {\n" +
            "                        \"k\":\"口味\",\n" +
            "                        \"v\":\"卤蛋 30g/袋 单只\"\n" +
            "                    }\n" +
            "                ],\n" +
            "                \"goods_price\":\"1.50\",\n" +
            "                \"goods_num\":\"1\",\n" +
            "                \"goods_image\":\"http://img13.360buyimg.com/n2/jfs/t2410/184/2244011497/226806/261dd146/56c6bdd9N1626eec9.jpg\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"order_status_text\":\"订单取消\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"order_id\":\"112420\",\n" +
            "        \"order_sn\":\"48292885994366066056\",\n" +
            "        \"create_time\":\"2016-12-28 20:41:00\",\n" +
            "        \"is_enable\":\"1\",\n" +
            "        \"goods_amount\":\"0.01\",\n" +
            "        \"goods_discount\":\"0.00\",\n" +
            "        \"order_amount\":\"6.01\",\n" +
            "        \"order_status\":3,\n" +
            "        \"shipping_fee\":\"6.00\",\n" +
            "        \"goods\":[\n" +
            "            {\n" +
            "                \"goods_id\":\"3873\",\n" +
            "                \"goods_name\":\"【京东超市】杨生记 卤蛋 30g/袋\",\n" +
            "                \"attr\":[\n" +
            "                    {\n" +
            "                        \"k\":\"口味\",\n" +
            "                        \"v\":\"卤蛋 30g/袋 单只\"\n" +
            "                    }\n" +
            "                ],\n" +
            "                \"goods_price\":\"1.50\",\n" +
            "                \"goods_num\":\"1\",\n" +
            "                \"goods_image\":\"http://img13.360buyimg.com/n2/jfs/t2410/184/2244011497/226806/261dd146/56c6bdd9N1626eec9.jpg\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"order_status_text\":\"订单取消\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"order_id\":\"112395\",\n" +
            "        \"order_sn\":\"48290737603503536056\",\n" +
            "        \"create_time\":\"2016-12-28 14:42:57\",\n" +
            "        \"is_enable\":\"1\",\n" +
            "        \"goods_amount\":\"1.50\",\n" +
            "        \"goods_discount\":\"0.00\",\n" +
            "        \"order_amount\":\"7.50\",\n" +
            "        \"order_status\":-1,\n" +
            "        \"shipping_fee\":\"6.00\",\n" +
            "        \"goods\":[\n" +
            "            {\n" +
            "                \"goods_id\":\"3873\",\n" +
            "                \"goods_name\":\"【京东超市】杨生记 卤蛋 30g/袋\",\n" +
            "                \"attr\":[\n" +
            "                    {\n" +
            "                        \"k\":\"口味\",\n" +
            "                        \"v\":\"卤蛋 30g/袋 单只\"\n" +
            "                    }\n" +
            "                ],\n" +
            "                \"goods_price\":\"1.50\",\n" +
            "                \"goods_num\":\"1\",\n" +
            "                \"goods_image\":\"http://img13.360buyimg.com/n2/jfs/t2410/184/2244011497/226806/261dd146/56c6bdd9N1626eec9.jpg\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"order_status_text\":\"订单取消\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"order_id\":\"112394\",\n" +
            "        \"order_sn\":\"48290714217622236056\",\n" +
            "        \"create_time\":\"2016-12-28 14:39:02\",\n" +
            "        \"is_enable\":\"1\",\n" +
            "        \"goods_amount\":\"1.50\",\n" +
            "        \"goods_discount\":\"0.00\",\n" +
            "        \"order_amount\":\"7.50\",\n" +
            "        \"order_status\":-2,\n" +
            "        \"shipping_fee\":\"6.00\",\n" +
            "        \"goods\":[\n" +
            "            {\n" +
            "                \"goods_id\":\"3873\",\n" +
            "                \"goods_name\":\"【京东超市】杨生记 卤蛋 30g/袋\",\n" +
            "                \"attr\":[\n" +
            "                    {\n" +
            "                        \"k\":\"口味\",\n" +
            "                        \"v\":\"卤蛋 30g/袋 单只\"\n" +
            "                    }\n" +
            "                ],\n" +
            "                \"goods_price\":\"1.50\",\n" +
            "                \"goods_num\":\"1\",\n" +
            "                \"goods_image\":\"http://img13.360buyimg.com/n2/jfs/t2410/184/2244011497/226806/261dd146/56c6bdd9N1626eec9.jpg\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"order_status_text\":\"订单取消\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"order_id\":\"112393\",\n" +
            "        \"order_sn\":\"48290616269400226056\",\n" +
            "        \"create_time\":\"2016-12-28 14:22:43\",\n" +
            "        \"is_enable\":\"1\",\n" +
            "        \"goods_amount\":\"1.50\",\n" +
            "        \"goods_discount\":\"0.00\",\n" +
            "        \"order_amount\":\"7.50\",\n" +
            "        \"order_status\":-3,\n" +
            "        \"shipping_fee\":\"6.00\",\n" +
            "        \"goods\":[\n" +
            "            {\n" +
            "                \"goods_id\":\"3873\",\n" +
            "                \"goods_name\":\"【京东超市】杨生记 卤蛋 30g/袋\",\n" +
            "                \"attr\":[\n" +
            "                    {\n" +
            "                        \"k\":\"口味\",\n" +
            "                        \"v\":\"卤蛋 30g/袋 单只\"\n" +
            "                    }\n" +
            "                ],\n" +
            "                \"goods_price\":\"1.50\",\n" +
            "                \"goods_num\":\"1\",\n" +
            "                \"goods_image\":\"http://img13.360buyimg.com/n2/jfs/t2410/184/2244011497/226806/261dd146/56c6bdd9N1626eec9.jpg\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"order_status_text\":\"订单取消\"\n" +
            "    }\n" +
            "]";


    /**
     * Fetches one page of the user's orders with no status filter. page and access_token go in the
     * query string. Retrofit leaves out a null access_token instead of sending an empty value.
     */
    @GET("https://store-api.shop.example/v1/userOrder/getUserOrderLists")
    Observable<MallResponse<List<Data>>> loadOrderList(@Query("access_token") String access_token,
                                                       @Query("page") int page);

    /**
     * Calls the same endpoint as loadOrderList and adds order_status as a query parameter, so the
     * server returns only orders in that state. Because orderStatus is a primitive int, the
     * parameter is always sent.
     */
    @GET("https://store-api.shop.example/v1/userOrder/getUserOrderLists")
    Observable<MallResponse<List<Data>>> loadOrderListByStatus(@Query("access_token") String access_token,
                                                       @Query("page") int page,
                                                       @Query("order_status") int orderStatus);
    @POST("https://store-api.shop.example/v1/userOrder/removeOrderById")
    @FormUrlEncoded
    Observable<MallResponse<List<OrderBeanPlaceholder>>> removeOrder(@Field("access_token") String access_token,
                                                         @Field("order_id") String order_id);

    /**
     * Cancels an order and sends cancel_reason as an integer code in the form body. The code is
     * the one the user picks in the cancel dialog, whose options are loaded by
     * CancelReasonConfigDao.
     */
    @FormUrlEncoded
    @POST("https://store-api.shop.example/v1/userOrder/cancelOrder")
    Observable<MallResponse<List<OrderBeanPlaceholder>>> cancelOrder(@Field("access_token") String access_token,
                                                                     @Field("order_id") String order_id,
                                                                     @Field("cancel_reason") int cancelReason);

    /**
     * Requests payment for an existing order by its order_id. Unlike the other POST calls, the
     * result is a single OrderSubmitResultBean, the same type used for order submission results.
     */
    @FormUrlEncoded
    @POST("https://store-api.shop.example/v1/userOrder/goToPayment")
    Observable<MallResponse<OrderSubmitResultBean>> payOrder(@Field("access_token") String access_token,
                                                                     @Field("order_id") String order_id);
}
