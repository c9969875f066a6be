/*
 * Lets callers fetch address info for an order as an Observable without depending on how it is
 * retrieved.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.data.remote;

import com.meizu.flyme.mall.modules.aftersales.refunds.data.AddressInfoBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public interface AddressInfoDataSource {
    Observable<MallResponse<AddressInfoBean>> getAddressInfo(String orderId, String afterSaleCode);
}
