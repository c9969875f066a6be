/*
 * Serves area nodes local-first. It asks the local source for the children of a parent id and,
 * only when that list is empty, falls back to the remote source on the io scheduler. Each node
 * returned by the remote source is stamped with the parent id. Custom-address reads and writes go
 * straight to the local source. A single instance is created lazily and keeps the sources from its
 * first call.
 */
package com.meizu.flyme.mall.modules.area.data;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.annotation.NonNull;

import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.area.data.bean.CustomAddressBean;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CachedAreaRepository implements AreaRepository {

    private AreaRepository localSource;
    private AreaRepository remoteSource;

    @Nullable
    private static CachedAreaRepository instance = null;

    private CachedAreaRepository(AreaRepository remoteSource,AreaRepository localSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Later calls return the first instance and ignore their arguments.
     */
    public static CachedAreaRepository  getInstance(@NonNull AreaRepository remoteSource,AreaRepository localSource){
        if(instance == null){
            instance = new CachedAreaRepository(remoteSource,localSource);
        }
        return instance;
    }

    @Override
    public Observable<List<AreaNodeBean>> getAreaNodes(final Activity activity,final String goodsId,final long parentId) {
        // Each list emitted by the local source decides whether the remote request is made at all.
        return localSource.getAreaNodes(activity,goodsId,parentId).flatMap(new Func1<List<AreaNodeBean>, Observable<List<AreaNodeBean>>>() {
            @Override
            public Observable<List<AreaNodeBean>> call(List<AreaNodeBean> beanList) {
                if (CollectionUtils.isNotEmpty(beanList)){
                    return Observable.just(beanList);
                }
                // nothing stored locally: load from the remote source and tag the nodes with their parent
                return remoteSource.getAreaNodes(activity, goodsId, parentId).subscribeOn(Schedulers.io()).doOnNext(new Action1<List<AreaNodeBean>>() {
                    @Override
                    public void call(List<AreaNodeBean> areaNodeBeans) {
                        if (areaNodeBeans != null){
                            for (AreaNodeBean area:areaNodeBeans){
                                // The remote nodes are stamped with the queried id because the
                                // local Realm source finds children by their parentId field.
                                area.setParentId( (int)parentId);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Goes only to the local source, because the remote source throws for custom-address calls.
     */
    @Override
    public void saveCustomAddress(CustomAddressBean addressBean) {
        localSource.saveCustomAddress(addressBean);
    }

    /**
     * Read from the local source for the same reason as saveCustomAddress.
     */
    @Override
    public CustomAddressBean getCustomAddress() {
        return localSource.getCustomAddress();
    }
}
