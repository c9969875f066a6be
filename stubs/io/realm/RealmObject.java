/*
 * Stands in for Realm Java (in-memory): the base class of the models. An object is managed while
 * it is a row of a store's table, that is from Realm.copyToRealm until it is deleted.
 */
package io.realm;

public abstract class RealmObject {

    /**
     * The store whose table holds this object, or null while it is unmanaged or deleted.
     */
    Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by Realm or has been deleted");
        }
        store.delete(this);
    }
}
