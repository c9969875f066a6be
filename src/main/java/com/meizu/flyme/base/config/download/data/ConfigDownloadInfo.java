/*
 * Realm-persisted record that describes one downloadable configuration: where to fetch it, where
 * to save it, its MD5 checksum and when its manifest was last updated. Records are keyed by type,
 * so each type holds at most one stored entry.
 */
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

    /**
     * Realm primary key: saving another object with the same type replaces the stored record
     * instead of adding a second one.
     */
    @PrimaryKey
    public String type;
    public String name;

    @Override
    public String toString() {
        // Prints only type and name, so url, paths and checksum stay out of log output.
        return "ConfigDownloadInfo{" +
                "type='" + getType() + '\'' +
                "name='" + getName() + '\'' +
                '}';
    }

    public long getManifestLastUpdateTime() {
        return manifestLastUpdateTime;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setManifestLastUpdateTime(long manifestLastUpdateTime) {
        this.manifestLastUpdateTime = manifestLastUpdateTime;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
