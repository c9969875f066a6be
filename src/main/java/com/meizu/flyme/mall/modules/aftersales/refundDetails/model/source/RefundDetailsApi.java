/*
 * Retrofit declaration of the refund-details request: a GET on AfterSale/refundDetails with the
 * application id and access token as query parameters, returning the wrapped response as an
 * Observable.
 */
package com.meizu.flyme.mall.modules.aftersales.refundDetails.model.source;

import com.meizu.flyme.mall.modules.aftersales.refundDetails.model.bean.RefundDetailsBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The refund of one after-sales application.
 */
public interface RefundDetailsApi {
    @GET("AfterSale/refundDetails")
    Observable<MallResponse<RefundDetailsBean>> getRefundDetails(@Query("afs_id") String afsId,
                                                                 @Query("access_token") String token);
}
