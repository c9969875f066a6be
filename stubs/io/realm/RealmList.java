/*
 * Stands in for Realm Java (in-memory): a list field of a model. Realm.copyToRealm stores its
 * elements as rows of their own table.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
