/*
 * Abstraction over submitting an after-sales request. createCommit mirrors CommitService field for
 * field, taking the flags as ints and the nested details already encoded as strings, and returns
 * the server reply as an Observable.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.data.remote;

import com.meizu.flyme.mall.modules.aftersales.refunds.data.CommitBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public interface CommitDataSource {
    Observable<MallResponse<CommitBean>> createCommit(String accessToken,
                                                      int serviceType,
                                                      int isInvoice,
                                                      int isReport,
                                                      String packageDesc,
                                                      String goodsInfo,
                                                      String customerInfo,
                                                      String pickWareInfo,
                                                      String returnWareInfo,
                                                      String photoPathList);
}
