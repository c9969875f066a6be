/*
 * Stands in for Realm Java (in-memory): the rows a query found, in order. Queries run at once, so
 * results are always loaded and hold the rows as they were when the query ran.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

import rx.Observable;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isLoaded() {
        return true;
    }

    /**
     * Emits these results and completes: the in-memory store sends no change notifications.
     */
    public Observable<RealmResults<E>> asObservable() {
        return Observable.just(this);
    }
}
