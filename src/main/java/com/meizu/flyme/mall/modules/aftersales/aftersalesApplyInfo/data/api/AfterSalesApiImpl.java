package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.api;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.api.ServeApi;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.api.UploadApi;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.ServeBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.UploadFileResponseBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * Builds the Retrofit services from RequestManager on each call; nothing is sent until the
 * Observable is subscribed.
 */
public class AfterSalesApiImpl implements AfterSalesApi {

    @Override
    public Observable<MallResponse<ServeBean>> fetchServeBean(String orderSn, String goodsId, String token) {
        return RequestManager.getInstance().createApi(ServeApi.class).checkService(orderSn, goodsId, token);
    }

    @Override
    public Observable<MallResponse<UploadFileResponseBean>> uploadFile(File file, String token) {
        // The photo goes as the multipart part "file", under its own file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        return RequestManager.getInstance().createApi(UploadApi.class).uploadImage(part, token);
    }
}
