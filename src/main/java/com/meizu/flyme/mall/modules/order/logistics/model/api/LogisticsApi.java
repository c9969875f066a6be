/*
 * Retrofit interface with one GET call that returns an order's shipping trace as an RxJava
 * Observable of MallResponse<LogisticsData>. Its three arguments are sent as the access_token,
 * order_id and shipping_no query parameters.
 */
package com.meizu.flyme.mall.modules.order.logistics.model.api;

import com.meizu.flyme.mall.modules.order.logistics.model.bean.LogisticsData;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface LogisticsApi {

    @GET("https://store-api.mall.example/v1/userOrder/getOrderExpressDetail")
    Observable<MallResponse<LogisticsData>> getOrderExpressDetail(@Query("access_token") String access_token, @Query("order_id") String orderId, @Query("shipping_no") String shippingNo);

}
