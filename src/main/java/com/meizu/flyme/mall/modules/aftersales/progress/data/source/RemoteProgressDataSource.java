/*
 * Fetches an order's tracking history from the server by delegating to a ProgressApi obtained from
 * RequestManager.
 */
package com.meizu.flyme.mall.modules.aftersales.progress.data.source;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.aftersales.progress.api.ProgressApi;
import com.meizu.flyme.mall.modules.aftersales.progress.data.ProgressBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

/** 获取售后服务单进度信息的远程数据源
 */
public class RemoteProgressDataSource implements ProgressDataSource {
    @Override
    public Observable<MallResponse<ProgressBean>> getTrackInfo(String afs_id,String accessToken) {
        // Asks RequestManager for the ProgressApi on every call; the returned Observable is cold,
        // so nothing is sent until someone subscribes.
        return RequestManager.getInstance().createApi(ProgressApi.class).getTrackInfo(afs_id,accessToken);
    }
}
