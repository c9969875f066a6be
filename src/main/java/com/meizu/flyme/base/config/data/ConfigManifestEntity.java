/*
 * JSON-mapped manifest made of a lastTime stamp, read from "last_time", and the list of config
 * file entries it describes. ConfigManifestStore reads it from assets and writes and reads
 * downloaded copies.
 */
package com.meizu.flyme.base.config.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 配置文件清单（manifest）
 */
@Keep
public class ConfigManifestEntity {

    @JSONField(name = "last_time")
    private long lastTime;

    /**
     * The entries reuse the Realm entity class, so a url parsed from JSON is present here even
     * though Realm will not store it.
     */
    private ArrayList<ConfigFileEntity> list;

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public ArrayList<ConfigFileEntity> getList() {
        return list;
    }

    public void setList(ArrayList<ConfigFileEntity> list) {
        this.list = list;
    }
}
