package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data;

import android.support.annotation.Keep;

/**
 * One attribute of a goods, such as its colour.
 */
@Keep
public class ApplyAttrBean {
    public String k;
    public String v;

    @Override
    public String toString() {
        // A full-width colon and a trailing space, so appended attributes read "颜色：蓝 尺码：L "
        // and callers trim the end.
        return k + "：" + v + " ";
    }
}
