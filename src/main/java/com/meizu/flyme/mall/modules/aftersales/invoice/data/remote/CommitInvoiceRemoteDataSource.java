/*
 * Submits delivery details through an API object built by the shared RequestManager. Every
 * argument is forwarded unchanged, and threading, retry and error handling are left to the
 * subscriber.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.data.remote;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.aftersales.invoice.api.InvoiceDeliverApi;
import com.meizu.flyme.mall.modules.aftersales.invoice.data.CommitInvoiceBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public class CommitInvoiceRemoteDataSource implements CommitInvoiceDataSource {

    @Override
    public Observable<MallResponse<CommitInvoiceBean>> submitDeliverInfo(String orderId, float orderCharge,
                                                                         String expressCompany, String sendDate,
                                                                         String expressCode, String token) {
        // A fresh API object is requested from RequestManager on each call, and its Observable is
        // returned as is.
        return RequestManager.getInstance().createApi(InvoiceDeliverApi.class)
                .submitDeliverInfo(orderId, orderCharge, expressCompany, sendDate, expressCode, token);
    }

}
