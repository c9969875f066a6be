/*
 * An empty kept type with no fields, so it carries no data beyond its type.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data;

import android.support.annotation.Keep;

@Keep
public class CancelBean {
}
