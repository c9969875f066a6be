package com.meizu.flyme.base.config.download.data;

import android.support.annotation.Keep;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Keep
public class ConfigDownloadInfo extends RealmObject {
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

    @PrimaryKey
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

    public long realmGet$manifestLastUpdateTime() {
        return manifestLastUpdateTime;
    }

    public String realmGet$md5() {
        return md5;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$savePath() {
        return savePath;
    }

    public String realmGet$type() {
        return type;
    }

    public String realmGet$url() {
        return url;
    }

    public void realmSet$manifestLastUpdateTime(long manifestLastUpdateTime) {
        this.manifestLastUpdateTime = manifestLastUpdateTime;
    }

    public void realmSet$md5(String md5) {
        this.md5 = md5;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$savePath(String savePath) {
        this.savePath = savePath;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }
}
