/*
 * Turns sort configuration entries into filter tabs and loads those entries from Realm. create
 * picks the tab class from an entry's type code and gives it the entry's sort list and the name to
 * preselect. loadSorts reads every stored GoodsSortEntity once, detaches the objects from Realm
 * and emits them one at a time.
 */
package com.meizu.flyme.mall.modules.goods.list.component.filterview;

import android.content.Context;

import com.meizu.flyme.mall.config.entity.GoodsSortEntity;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.FilterTab;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.ReverseFilterTab;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.SingleFilterTab;
import com.meizu.flyme.mall.realm.MallRealmManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FilterTabFactory {

    /**
     * Type code for a tab built from exactly one sort item.
     */
    public static final int TYPE_SINGLE = 1;

    /**
     * Type code for a tab built from exactly two sort items that it switches between.
     */
    public static final int TYPE_REVERSE = 2;

    /**
     * Any other type code throws IllegalArgumentException. The chosen tab's constructor also
     * throws when the list size is not 1 for single or 2 for reverse, so a type 2 entry with three
     * items fails.
     */
    public static FilterTab create(Context context, GoodsSortEntity sort, String selectedName) {
        FilterTab filterTab;
        switch (sort.getType()) {
            case TYPE_SINGLE:
                filterTab = new SingleFilterTab(context, sort.getSortList(), selectedName);
                break;
            case TYPE_REVERSE:
                filterTab = new ReverseFilterTab(context, sort.getSortList(), selectedName);
                break;
            default:
                throw new IllegalArgumentException("the GoodsSortEntity's type can not found!");

        }
        return filterTab;
    }

    /**
     * Emits each sort entry stored from the deployed sort config, copied out of Realm, then
     * completes; nothing stored means no entries.
     */
    public static Observable<GoodsSortEntity> loadSorts(Context context) {
        return MallRealmManager.create(context)
                .asObservable()
                .concatMap(new Func1<Realm, Observable<List<GoodsSortEntity>>>() {
                    @Override
                    public Observable<List<GoodsSortEntity>> call(final Realm realm) {
                        // findAllAsync can emit before the query has run. The isLoaded filter
                        // skips those emissions, so first() takes the finished result and then
                        // stops following live updates.
                        return realm.where(GoodsSortEntity.class).findAllAsync().asObservable().filter(new Func1<RealmResults<GoodsSortEntity>, Boolean>() {
                            @Override
                            public Boolean call(RealmResults<GoodsSortEntity> items) {
                                return items.isLoaded();
                            }
                        }).map(new Func1<RealmResults<GoodsSortEntity>, List<GoodsSortEntity>>() {
                            @Override
                            public List<GoodsSortEntity> call(RealmResults<GoodsSortEntity> items) {
                                // copyFromRealm returns unmanaged copies that no longer change
                                // with the database and stay usable after the Realm is closed.
                                return realm.copyFromRealm(items);
                            }
                        }).first();
                    }
                })
                .flatMap(new Func1<List<GoodsSortEntity>, Observable<GoodsSortEntity>>() {
                    @Override
                    public Observable<GoodsSortEntity> call(List<GoodsSortEntity> list) {
                        return Observable.from(list);
                    }
                });
    }
}
