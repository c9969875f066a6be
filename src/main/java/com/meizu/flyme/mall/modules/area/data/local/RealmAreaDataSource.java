/*
 * Reads the children of a parent id from the app's Realm database as an Rx stream of detached
 * objects. getChildrenByParentId takes each Realm emitted by MallRealmManager, runs an
 * asynchronous query on parentId, waits for the first loaded result, copies it out of Realm and
 * completes. The single instance is created lazily with double-checked locking.
 */
package com.meizu.flyme.mall.modules.area.data.local;

import android.support.annotation.CheckResult;

import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.realm.MallRealmManager;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RealmAreaDataSource{

    private static RealmAreaDataSource instance = null;

    private RealmAreaDataSource() {
    }

    public static RealmAreaDataSource getInstance(){
        if (instance == null){
            synchronized (RealmAreaDataSource.class) {
                if (instance == null) {
                    instance = new RealmAreaDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing runs until the returned Observable is subscribed, so the result must be used.
     */
    @CheckResult
    public Observable<List<AreaNodeBean>> getChildrenByParentId(final long parentId) {
       return MallRealmManager.create(MallApplication.getAppContext()).asObservable().concatMap(new Func1<Realm, Observable< List<AreaNodeBean> >>() {
           @Override
           public Observable< List<AreaNodeBean> > call(final Realm realm) {
               // first() ends each inner stream after one loaded result, so a parent with no
               // children emits a single empty list.
               return realm.where(AreaNodeBean.class)
                       .equalTo("parentId",Long.valueOf(parentId))
                       .findAllAsync()
                       .asObservable()
                       .filter(new Func1<RealmResults<AreaNodeBean>, Boolean>() {
                           @Override
                           public Boolean call(RealmResults<AreaNodeBean> results) {
                               // The async results can emit before the query has finished, and
                               // this filter skips those early emissions.
                               return results.isLoaded();
                           }
                       }).map(new Func1<RealmResults<AreaNodeBean>, List<AreaNodeBean> >() {
                           @Override
                           public  List<AreaNodeBean>  call(RealmResults<AreaNodeBean> results) {
                               // copyFromRealm returns plain objects that are not tied to this
                               // Realm instance or its thread.
                               return realm.copyFromRealm(results);
                           }
                       }).first();
           }
       });
    }
}
