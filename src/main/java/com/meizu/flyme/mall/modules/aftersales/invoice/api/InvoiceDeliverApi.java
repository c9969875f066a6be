/*
 * Declares the Retrofit call that posts delivery details for one after-sales request as
 * URL-encoded form fields: freight cost, express company name, deliver date, express code and
 * access token. The response arrives as an RxJava Observable of MallResponse wrapping a
 * CommitInvoiceBean.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.api;

import com.meizu.flyme.mall.modules.aftersales.invoice.data.CommitInvoiceBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface InvoiceDeliverApi {

    /**
     * FormUrlEncoded is required here because every parameter is a Field; the float freight value
     * is sent in its string form.
     */
    @POST("AfterSale/deliverInfo")
    @FormUrlEncoded
    Observable<MallResponse<CommitInvoiceBean>> submitDeliverInfo(@Field("afs_id") String afterSalesId,
                                                                  @Field("freight_money") float freightMoney,
                                                                  @Field("express_company") String expressCompanyName,
                                                                  @Field("deliver_date") String deliverDate,
                                                                  @Field("express_code") String expressCode,
                                                                  @Field("access_token") String token);
}
