/*
 * Abstracts the call that submits an order's delivery details. It returns an Rx stream of the
 * wrapped server response, so the presenter can be given any implementation.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.data.remote;

import com.meizu.flyme.mall.modules.aftersales.invoice.data.CommitInvoiceBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public interface CommitInvoiceDataSource {

    /**
     * The token comes from the presenter's auth step, and orderCharge is the freight text parsed
     * to a float.
     */
    Observable<MallResponse<CommitInvoiceBean>> submitDeliverInfo(String orderId, float orderCharge, String
            expressCompany, String sendDate, String expressCode, String token);

}
