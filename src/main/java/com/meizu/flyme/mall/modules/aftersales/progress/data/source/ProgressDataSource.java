/*
 * Abstracts where an after-sales order's tracking history comes from; RemoteProgressDataSource
 * implements it, though TrackInfoPresenter holds that concrete class.
 */
package com.meizu.flyme.mall.modules.aftersales.progress.data.source;

import com.meizu.flyme.mall.modules.aftersales.progress.data.ProgressBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

/**售后服务单进度数据源
 */
public interface ProgressDataSource {

    Observable<MallResponse<ProgressBean>> getTrackInfo(String afs_id,String accessToken);

}
