/*
 * Declares the cancel call for one after-sales application: given an application id and a token,
 * it yields an observable server response carrying a CancelBean.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.remote.cancel;

import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.CancelBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public interface CancelApplyApi {
    Observable<MallResponse<CancelBean>> cancelAfterSale(String apply_id, String token);
}
