/*
 * RealmProvider subclass that builds the configuration for the config database file
 * configFile.realm; instances come from the static create factory.
 */
package com.meizu.flyme.base.config.db;

import android.content.Context;

import com.meizu.flyme.base.db.RealmProvider;

import io.realm.RealmConfiguration;

/**
 * 配置文件数据库（Realm）操作类
 */
public class RealmConfigManager extends RealmProvider {
    private static final String DB_FILE_NAME = "configFile.realm";

    public static RealmConfigManager create(Context context) {
        return new RealmConfigManager(context);
    }

    protected RealmConfigManager(Context context) {
        super(context);
    }

    @Override
    protected RealmConfiguration createConfiguration(Context context) {
        // Raising SCHEMA_VERSION or changing the entity schema deletes and recreates
        // configFile.realm. Selected and latest config records are lost rather than migrated, so
        // needsDeploy then reports that a deploy is needed.
        return new RealmConfiguration.Builder(context)
                .schemaVersion(ConfigRealmMigration.SCHEMA_VERSION)
                .deleteRealmIfMigrationNeeded()
                .name(DB_FILE_NAME)
                .build();
    }
}
