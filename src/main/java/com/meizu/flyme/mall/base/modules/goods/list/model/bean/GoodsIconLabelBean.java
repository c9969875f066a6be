/*
 * Holds an icon label parsed by fastjson. The @JSONField names map the JSON keys icon, height and
 * width onto the icon string and the two integer sizes. @Keep stops shrinking tools from renaming
 * the class or its members.
 */
package com.meizu.flyme.mall.base.modules.goods.list.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GoodsIconLabelBean {
    @JSONField(name = "icon")
    private String labelIcon;
    /**
     * When the JSON omits height or width, the size stays at the int default of 0.
     */
    @JSONField(name = "height")
    private int labelIconHeight;
    @JSONField(name = "width")
    private int labelIconWidth;


    public String getLabelIcon() {
        return labelIcon;
    }

    public void setLabelIcon(String labelIcon) {
        this.labelIcon = labelIcon;
    }

    public int getLabelIconHeight() {
        return labelIconHeight;
    }

    public void setLabelIconHeight(int labelIconHeight) {
        this.labelIconHeight = labelIconHeight;
    }

    public int getLabelIconWidth() {
        return labelIconWidth;
    }

    public void setLabelIconWidth(int labelIconWidth) {
        this.labelIconWidth = labelIconWidth;
    }
}
