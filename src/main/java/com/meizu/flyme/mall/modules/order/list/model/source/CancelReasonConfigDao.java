/*
 * Reads the locally stored cancel-reason records as a one-shot RxJava stream.
 * getOrderCancelReasonConfig opens a Realm through MallRealmManager. For each Realm emitted, it
 * runs an asynchronous query over ReasonRealmBean and waits until the results are loaded. It then
 * copies them out of Realm into a plain list and ends that inner stream after the first copy.
 */
package com.meizu.flyme.mall.modules.order.list.model.source;

import android.support.annotation.Keep;

import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.realm.MallRealmManager;
import com.meizu.flyme.mall.modules.order.list.canceldialog.ReasonRealmBean;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Keep
public class CancelReasonConfigDao {


    private static CancelReasonConfigDao sReasonConfigDao;

    /**
     * Builds the shared instance on the first call that finds the field null and returns the
     * stored one after that.
     */
    public static CancelReasonConfigDao getInstance() {
        if (sReasonConfigDao == null) {
            synchronized (CancelReasonConfigDao.class) {
                sReasonConfigDao = new CancelReasonConfigDao();
            }
        }
        return sReasonConfigDao;
    }

    /**
     * concatMap subscribes to each Realm's query stream in turn, so lists come out in the order
     * the Realms are emitted.
     */
    public Observable<List<ReasonRealmBean>> getOrderCancelReasonConfig() {
        return MallRealmManager.create(MallApplication.getAppContext())
                .asObservable()
                .concatMap(new Func1<Object, Observable<? extends List<ReasonRealmBean>>>() {
                    @Override
                    public Observable<? extends List<ReasonRealmBean>> call(Object o) {
                        return queryReasons((Realm) o);
                    }

                    public Observable<? extends List<ReasonRealmBean>> queryReasons(final Realm realm) {
                        return realm.where(ReasonRealmBean.class)
                                .findAllAsync()
                                .asObservable()
                                .filter(new Func1<RealmResults<ReasonRealmBean>, Boolean>() {
                                    @Override
                                    public Boolean call(RealmResults<ReasonRealmBean> o) {
                                        return isLoaded(o);
                                    }

                                    public Boolean isLoaded(RealmResults<ReasonRealmBean> results) {
                                        return results.isLoaded();
                                    }
                                })
                                .map(new Func1<RealmResults<ReasonRealmBean>, List<ReasonRealmBean>>() {
                                    @Override
                                    public List<ReasonRealmBean> call(RealmResults<ReasonRealmBean> o) {
                                        return copyResults(o);
                                    }

                                    // copyFromRealm returns detached objects, so callers can keep
                                    // using the list after the Realm is closed or on another
                                    // thread.
                                    public List<ReasonRealmBean> copyResults(RealmResults<ReasonRealmBean> results) {
                                        return realm.copyFromRealm(results);
                                    }
                                })
                                .first();
                    }
                });
    }
}
