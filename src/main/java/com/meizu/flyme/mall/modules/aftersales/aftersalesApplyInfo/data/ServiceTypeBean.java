package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One after-sales service: its name for the user and its code for the server ("10" return, "20"
 * exchange, "30" repair).
 */
@Keep
public class ServiceTypeBean {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "code")
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
