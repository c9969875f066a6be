/*
 * Holds one text label and its color as a string, filled by fastjson from the keys text and color.
 */
package com.meizu.flyme.mall.base.modules.goods.list.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GoodsLabelBean {
    @JSONField(name = "text")
    public String text;

    @JSONField(name = "color")
    public String color;

}
