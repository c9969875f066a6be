/*
 * Defines the current Realm schema version and a migration that changes nothing; equals and
 * hashCode make all instances equal, so configurations holding different instances compare as the
 * same.
 */
package com.meizu.flyme.mall.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class MallRealmMigration implements RealmMigration {
    public static final int SCHEMA_VERSION = 2;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

    }

    @Override
    public int hashCode() {
        return 38;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MallRealmMigration;
    }
}
