package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The server's answer to an uploaded photo: the path the application refers to it by.
 */
@Keep
public class UploadFileResponseBean {
    @JSONField(name = "path")
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
