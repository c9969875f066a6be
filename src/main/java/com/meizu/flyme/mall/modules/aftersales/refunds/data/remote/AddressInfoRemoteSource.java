/*
 * Implements AddressInfoDataSource by building AddressInfoService through the shared
 * RequestManager on each call and returning its Observable.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.data.remote;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.aftersales.refunds.api.AddressInfoService;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.AddressInfoBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public class AddressInfoRemoteSource implements AddressInfoDataSource {
    @Override
    public Observable<MallResponse<AddressInfoBean>> getAddressInfo(String orderId, String afterSaleCode) {
        return RequestManager.getInstance().createApi(AddressInfoService.class)
                .getAddressInfo(orderId, afterSaleCode);
    }
}
