/*
 * Maps an image nested in a tips payload: a url plus top, bottom and right offsets and a width and
 * height, all read as floats from the JSON keys named in JSONField.
 */
package com.meizu.flyme.mall.modules.home.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class TipsImageBean {
    @JSONField(name = "url")
    public String url;

    @JSONField(name = "top")
    public float top;

    @JSONField(name = "bottom")
    public float bottom;

    @JSONField(name = "right")
    public float right;

    @JSONField(name = "width")
    public float width;

    @JSONField(name = "height")
    public float height;

}
