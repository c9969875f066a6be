/*
 * Retrofit interface declaring one form-encoded POST that asks the store API to confirm an order.
 * It sends an access token, a chosen address id and a goods payload, and delivers the parsed
 * OrderConfirmBean wrapped in MallResponse through an RxJava Observable.
 */
package com.meizu.flyme.mall.modules.order.submit.model.api;

import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderConfirmBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface OrderConfirmService {

    /**
     * 订单确认
     */
    @POST("https://store-api.flyme.cn/v1/order/confirmOrder")
    @FormUrlEncoded
    Observable<MallResponse<OrderConfirmBean>> confirmOrder(@Field("access_token") String access_token,
                                                            @Field("user_address_id") long user_address_id,
                                                            @Field("goods_data") String goods_data);

}
