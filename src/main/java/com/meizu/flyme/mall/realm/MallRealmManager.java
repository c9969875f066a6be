/*
 * Supplies RealmProvider with the mall database configuration: the schema version comes from
 * MallRealmMigration.SCHEMA_VERSION, and a version change that needs migration deletes the stored
 * Realm instead of migrating it.
 */
package com.meizu.flyme.mall.realm;

import android.content.Context;

import com.meizu.flyme.base.db.RealmProvider;

import io.realm.RealmConfiguration;

public class MallRealmManager extends RealmProvider {

    protected MallRealmManager(Context context) {
        super(context);
    }

    public static MallRealmManager create(Context context){
        return new MallRealmManager(context);
    }

    @Override
    protected RealmConfiguration createConfiguration(Context context) {
        return new RealmConfiguration.Builder(context)
                .schemaVersion(MallRealmMigration.SCHEMA_VERSION)
                .deleteRealmIfMigrationNeeded()
                .build();
    }
}
