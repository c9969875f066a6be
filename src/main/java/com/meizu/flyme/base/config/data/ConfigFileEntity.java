/*
 * Realm-persisted record of one config file of a given type, also filled from JSON, where
 * "last_time" maps to lastTime. The url field is kept out of the database, so it exists only on
 * the in-memory object.
 */
package com.meizu.flyme.base.config.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import io.realm.RealmObject;

/**
 * 配置文件数据，对应数据库中的记录
 */
@Keep
public class ConfigFileEntity extends RealmObject {
    /**
     * Config type key; ConfigFileQuery and ConfigDeployer filter records by this value.
     */
    private String type;
    private String md5;
    /**
     * Orders versions of the same type; the record with the greatest lastTime is the one
     * ConfigDeployer considers newest.
     */
    @JSONField(name = "last_time")
    private long lastTime;
    /**
     * ConfigDeployer.activate sets this on the newest record and deletes the previously selected
     * record rather than clearing its flag.
     */
    private boolean selected;
    private String path;

    /**
     * Not stored by Realm, so a record read back from the database has no url.
     */
    @io.realm.annotations.Ignore
    private String url;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
