/*
 * Runs the two Realm lookups ConfigDeployer relies on, both on the manager's Realm and filtered by
 * type: the record flagged selected, and the record with the greatest lastTime.
 */
package com.meizu.flyme.base.config.data;

import android.support.annotation.WorkerThread;

import com.meizu.flyme.base.config.db.RealmConfigManager;
import com.meizu.flyme.mall.util2.CollectionUtils;

import io.realm.Sort;

import java.util.List;

/**
 * 配置文件Realm查询
 */
public class ConfigFileQuery {
    @WorkerThread
    public static ConfigFileEntity findSelected(RealmConfigManager manager, String type) {
        // Returns null when no record of this type is selected.
        return manager.getRealm()
                .where(ConfigFileEntity.class)
                .equalTo("type", type)
                .equalTo("selected", true)
                .findFirst();
    }

    @WorkerThread
    public static ConfigFileEntity findLatest(RealmConfigManager manager, String type) {
        final List<ConfigFileEntity> latest = manager.getRealm()
                .where(ConfigFileEntity.class)
                .equalTo("type", type)
                .findAllSorted("lastTime", Sort.DESCENDING);

        // Returns null when no record of this type exists; otherwise it returns the first entry of
        // the descending lastTime sort.
        return CollectionUtils.isNotEmpty(latest) ? latest.get(0) : null;
    }
}
