package com.meizu.flyme.mall.modules.order.detail.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 商品规格，如 {"k":"颜色","v":"黑色"}。
 */
@Keep
public class Attr {

    @JSONField(name = "k")
    private String k;

    @JSONField(name = "v")
    private String v;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    /**
     * A full-width colon and a trailing space, so appended attrs read "颜色：黑色 尺码：L " and
     * callers trim the end.
     */
    @Override
    public String toString() {
        return k + "：" + v + " ";
    }
}
