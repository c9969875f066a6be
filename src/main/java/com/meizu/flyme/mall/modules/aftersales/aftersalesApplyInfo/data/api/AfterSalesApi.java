package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.api;

import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.ServeBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.UploadFileResponseBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.io.File;

import rx.Observable;

/**
 * Remote calls of the after-sales apply screen.
 */
public interface AfterSalesApi {

    /**
     * The services and return types the goods of the order allow.
     */
    Observable<MallResponse<ServeBean>> fetchServeBean(String orderSn, String goodsId, String token);

    /**
     * Uploads one photo file; the answer carries its server path.
     */
    Observable<MallResponse<UploadFileResponseBean>> uploadFile(File file, String token);
}
