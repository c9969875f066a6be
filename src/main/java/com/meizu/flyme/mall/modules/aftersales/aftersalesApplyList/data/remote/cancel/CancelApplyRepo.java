package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.remote.cancel;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.api.CancelApi;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.CancelBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public class CancelApplyRepo implements CancelApplyApi {
    @Override
    public Observable<MallResponse<CancelBean>> cancelAfterSale(String apply_id, String token) {
        // Creates the CancelApi through RequestManager on each call and passes both arguments
        // straight through.
        return RequestManager.getInstance().createApi(CancelApi.class).cancelAfterSale(apply_id, token);
    }
}
