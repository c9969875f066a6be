/*
 * Fetches an order's apply-list data by order id and order sn, returning it as an Rx `Observable`
 * of `MallResponse<ApplyOrderBean>`.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.remote;

import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyOrderBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public interface ApplyOrderService {
    Observable<MallResponse<ApplyOrderBean>> queryApplyOrder(String mOrderId, String mOrderSn);
}
