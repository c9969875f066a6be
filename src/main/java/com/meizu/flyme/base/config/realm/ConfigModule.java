package com.meizu.flyme.base.config.realm;

import com.meizu.flyme.base.config.data.ConfigFileEntity;

import io.realm.annotations.RealmModule;

/**
 * 描述：local config database, ConfigModule
 */
@RealmModule(classes = {ConfigFileEntity.class})
public class ConfigModule {
}
