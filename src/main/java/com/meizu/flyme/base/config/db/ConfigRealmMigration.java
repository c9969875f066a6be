/*
 * Supplies the schema version for the config database. RealmConfigManager pairs it with
 * deleteRealmIfMigrationNeeded, so a schema change drops the stored records instead of migrating
 * them.
 */
package com.meizu.flyme.base.config.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * 配置文件数据库（Realm）的迁移支持类
 */
public class ConfigRealmMigration implements RealmMigration {
    public static final int SCHEMA_VERSION = 2;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

    }
}
