/*
 * Implements CommitDataSource by forwarding every argument, in the same order, to CommitService
 * built through the shared RequestManager.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.data.remote;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.aftersales.refunds.api.CommitService;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.CommitBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public class CommitRemoteSource implements CommitDataSource {
    @Override
    public Observable<MallResponse<CommitBean>> createCommit(String accessToken,
                                                             int serviceType,
                                                             int isInvoice,
                                                             int isReport,
                                                             String packageDesc,
                                                             String goodsInfo,
                                                             String customerInfo,
                                                             String pickWareInfo,
                                                             String returnWareInfo,
                                                             String photoPathList) {
        // A new API proxy is requested on each call. With Retrofit's RxJava adapter, the request
        // goes out only when the returned Observable is subscribed.
        return RequestManager.getInstance().createApi(CommitService.class)
                .createCommit(accessToken, serviceType, isInvoice, isReport, packageDesc,
                        goodsInfo, customerInfo, pickWareInfo, returnWareInfo, photoPathList);
    }
}
