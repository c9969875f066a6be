/*
 * Holds the unused, used and expired coupon counts, read by fastjson from their snake_case JSON
 * keys.
 */
package com.meizu.flyme.mall.modules.coupon.plist.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class CouponCountBean {
    @JSONField(name = "unused_number")
    public int unusedNum;
    @JSONField(name = "used_number")
    public int usedNum;
    @JSONField(name = "expired_number")
    public int expiredNum;
}
