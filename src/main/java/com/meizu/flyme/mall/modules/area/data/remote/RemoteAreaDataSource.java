/*
 * Network AreaRepository. getAreaNodes calls the Retrofit API for the children of parentId, passes
 * errors to MallErrorResumeNext with the Activity, and unwraps the list with MallDataExtractor.
 * The API proxy is created through RequestManager on first use and then reused. The custom-address
 * methods throw IllegalStateException.
 */
package com.meizu.flyme.mall.modules.area.data.remote;

import android.app.Activity;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.area.data.AreaRepository;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.area.data.bean.CustomAddressBean;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallErrorResumeNext;

import java.util.List;

import rx.Observable;

public class RemoteAreaDataSource implements AreaRepository{

    private static RemoteAreaDataSource instance = null;

    private RemoteAreaApi api;

    private RemoteAreaDataSource() {
    }

    public static RemoteAreaDataSource getInstance(){
        if(instance == null){
            instance = new RemoteAreaDataSource();
        }
        return instance;
    }


    @Override
    public Observable<List<AreaNodeBean>> getAreaNodes(Activity activity, String goodsId, long parentId) {
        // goodsId is not sent, and no request is made until the Observable is subscribed.
        return getApi().fetchChildAreas(parentId).onErrorResumeNext(new MallErrorResumeNext(activity)).map(new MallDataExtractor<List<AreaNodeBean>>());
    }

    @Override
    public void saveCustomAddress(CustomAddressBean addressBean) {
        // CachedAreaRepository sends custom-address calls only to the local source, so this path
        // is not reached through it.
        throw new IllegalStateException("unSupport method saveCustomAddress");
    }

    @Override
    public CustomAddressBean getCustomAddress() {
        throw new IllegalStateException("unSupport method saveCustomAddress");
    }

    /**
     * Creates the Retrofit proxy on the first call and returns the same one afterwards.
     */
    public RemoteAreaApi getApi(){
        if (api == null){
            api = RequestManager.getInstance().createApi(RemoteAreaApi.class);
        }
        return api;
    }
}
