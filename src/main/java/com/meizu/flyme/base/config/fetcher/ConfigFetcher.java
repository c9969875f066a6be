/*
 * Base for fetch sources: holds the manifest to apply and an application context. ConfigDeployer
 * calls fetch first, then cleanup only after a failed fetch, and commit only when the fetch
 * succeeded or was skipped.
 */
package com.meizu.flyme.base.config.fetcher;

import android.content.Context;

import com.meizu.flyme.base.config.data.ConfigManifestEntity;

/**
 * Fetch配置文件
 */
public abstract class ConfigFetcher {

    private ConfigManifestEntity manifest;
    protected Context context;

    public ConfigFetcher(Context context, ConfigManifestEntity manifest) {
        this.manifest = manifest;
        this.context = context.getApplicationContext();
    }

    public ConfigManifestEntity getManifest() {
        return manifest;
    }

    /**
     * fetch配置文件
     */
    public abstract boolean fetch(Context context);

    /**
     * 清理操作
     */
    public abstract void cleanup();

    /**
     * commit操作
     */
    public abstract void commit();

}
