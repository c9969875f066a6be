/*
 * Maps a tips JSON payload with fastjson; each public field is bound to its JSON key by JSONField,
 * so renaming a Java field does not change the key it reads. @Keep stops shrinking from removing
 * or renaming the class.
 */
package com.meizu.flyme.mall.modules.home.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class TipsBean {
    @JSONField(name = "type")
    public int type;

    @JSONField(name = "frequency")
    public String frequency;

    @JSONField(name = "link")
    public String link;

    @JSONField(name = "expired_time")
    public long expiredTime;

    /**
     * The close button image and the main image share the same TipsImageBean layout.
     */
    @JSONField(name = "close_image")
    public TipsImageBean closeImage;

    @JSONField(name = "image")
    public TipsImageBean image;

    @JSONField(name = "tips_id")
    public String tipsId;

    @JSONField(name = "show_time")
    public int showTime;

    @JSONField(name = "current_time")
    public long currentTime;

    @JSONField(name = "clicked")
    public int clicked;

}
