/*
 * Reads every stored TopicConfigBean from the app's Realm, ordered by sort descending, and emits
 * the result as a detached list. MallRealmManager supplies the Realm as an observable. For each
 * Realm it emits, concatMap starts an asynchronous sorted query, waits until the result is loaded,
 * copies it out of Realm and completes after that first list.
 */
package com.meizu.flyme.mall.modules.home.model.source;

import android.support.annotation.Keep;

import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.modules.home.model.bean.TopicConfigBean;
import com.meizu.flyme.mall.realm.MallRealmManager;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Keep
public class TopicConfigDao {

    /**
     * Lazily created shared instance. getInstance is the only code that assigns it.
     */
    private static TopicConfigDao sTopicConfigDao;

    public static TopicConfigDao getInstance() {
        if (sTopicConfigDao == null) {
            synchronized (TopicConfigDao.class) {
                sTopicConfigDao = new TopicConfigDao();
            }
        }
        return sTopicConfigDao;
    }

    public Observable<List<TopicConfigBean>> getTopicConfig() {
        return MallRealmManager.create(MallApplication.getAppContext())
                .asObservable().concatMap(new Func1<Realm, Observable<? extends List<TopicConfigBean>>>() {
                    @Override
                    public Observable<? extends List<TopicConfigBean>> call(final Realm realm) {
                        // An async query result can be emitted before the query has finished, so
                        // the filter drops results until isLoaded is true. first then takes one
                        // loaded result and unsubscribes, so later changes to the table are not
                        // delivered.
                        return realm.where(TopicConfigBean.class)
                                .findAllSortedAsync("sort", Sort.DESCENDING)
                                .asObservable()
                                .filter(new Func1<RealmResults<TopicConfigBean>, Boolean>() {
                                    @Override
                                    public Boolean call(RealmResults<TopicConfigBean> realmResults) {
                                        return realmResults.isLoaded();
                                    }
                                })
                                .map(new Func1<RealmResults<TopicConfigBean>, List<TopicConfigBean>>() {
                                    @Override
                                    public List<TopicConfigBean> call(RealmResults<TopicConfigBean> realmResults) {
                                        // copyFromRealm returns plain objects that are not tied to
                                        // this Realm instance, so the list stays usable after the
                                        // Realm is closed or on another thread.
                                        return realm.copyFromRealm(realmResults);
                                    }
                                })
                                .first();
                    }
                });
    }
}
