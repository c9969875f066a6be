/*
 * Retrofit declaration of a GET to AfterSale/getAddressInfo that sends an order id and access
 * token as query parameters and yields the reply as an RxJava Observable.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.api;

import com.meizu.flyme.mall.modules.aftersales.refunds.data.AddressInfoBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AddressInfoService {
    @GET("AfterSale/getAddressInfo")
    Observable<MallResponse<AddressInfoBean>> getAddressInfo(@Query("order_id") String orderId,
                                                             @Query("access_token") String accessToken);
}
