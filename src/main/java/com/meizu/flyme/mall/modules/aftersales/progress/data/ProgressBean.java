/*
 * Fastjson data holder: the response's track_info array maps to trackInfo through the JSONField
 * name. The getter returns the list as stored, which stays null if it is never set.
 */
package com.meizu.flyme.mall.modules.aftersales.progress.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The tracking steps of one after-sales application, newest first.
 */
@Keep
public class ProgressBean {
    @JSONField(name = "track_info")
    private List<TrackInfoBean> trackInfo;

    public List<TrackInfoBean> getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(List<TrackInfoBean> trackInfo) {
        this.trackInfo = trackInfo;
    }
}
