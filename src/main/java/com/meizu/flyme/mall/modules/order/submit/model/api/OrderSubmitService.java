/*
 * Retrofit interface declaring the form-encoded POST that submits an order. It sends the same
 * token, address id and goods payload as the confirm call, plus invoice fields and two integer
 * flags, and emits a MallResponse of OrderSubmitResultBean as an RxJava Observable.
 */
package com.meizu.flyme.mall.modules.order.submit.model.api;

import com.meizu.flyme.mall.modules.order.result.OrderSubmitResultBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface OrderSubmitService {

    /**
     * 订单提交
     * @param user_address_id 用户收货地址id
     * @param invoice_name 发票抬头
     */
    @POST("https://store-api.flyme.cn/v1/order/submitOrder")
    @FormUrlEncoded
    Observable<MallResponse<OrderSubmitResultBean>> submitOrder(@Field("access_token") String access_token,
                                                                @Field("user_address_id") long user_address_id,
                                                                @Field("invoice_type") int invoice_type,
                                                                @Field("invoice_name") String invoice_name,
                                                                @Field("goods_data") String goods_data,
                                                                @Field("is_not_need_gift") int is_not_need_gift,
                                                                @Field("is_confirm") int is_confirm);
}
