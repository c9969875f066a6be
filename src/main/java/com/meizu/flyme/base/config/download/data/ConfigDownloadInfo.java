package com.meizu.flyme.base.config.download.data;

import android.support.annotation.Keep;

import io.realm.RealmObject;
import io.realm.annotations.c;
import io.realm.e;

@Keep
public class ConfigDownloadInfo extends RealmObject implements e {
    public String url;
    public String savePath;
    /**
     * md5校验码
     */
    public String md5;
    /**
     * 配置的更新时间
     */
    public long manifestLastUpdateTime;

    @c
    public String type;
    public String name;

    @Override
    public String toString() {
        // Reads through the accessors, not the fields, because Realm's proxy overrides them for
        // managed objects. With type "x" and name "y" this prints
        // ConfigDownloadInfo{type='x'name='y'}.
        return "ConfigDownloadInfo{" +
                "type='" + realmGet$type() + '\'' +
                "name='" + realmGet$name() + '\'' +
                '}';
    }

    @Override
    public long realmGet$manifestLastUpdateTime() {
        return manifestLastUpdateTime;
    }

    @Override
    public String realmGet$md5() {
        return md5;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$savePath() {
        return savePath;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$manifestLastUpdateTime(long manifestLastUpdateTime) {
        this.manifestLastUpdateTime = manifestLastUpdateTime;
    }

    @Override
    public void realmSet$md5(String md5) {
        this.md5 = md5;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$savePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
