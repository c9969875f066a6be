/*
 * Implements `ApplyOrderService` by getting an `ApplyOrderApi` from the shared `RequestManager`
 * and delegating to `getAfterSaleList`.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.remote;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.api.ApplyOrderApi;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyOrderBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public class ApplyOrderServiceImpl implements ApplyOrderService {
    @Override
    public Observable<MallResponse<ApplyOrderBean>> queryApplyOrder(String mOrderId, String mOrderSn) {
        // `createApi` is called on every query, and both arguments are forwarded unchanged in the
        // same order. Nothing subscribes here; the caller decides when and on which scheduler to
        // subscribe.
        return RequestManager.getInstance().createApi(ApplyOrderApi.class).getAfterSaleList(mOrderId, mOrderSn);
    }
}
