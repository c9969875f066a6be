/*
 * Carries a coupon's id and condition text, read by fastjson from the coupon_id and
 * coupon_condition keys.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GoodsDetailCouponBean {
    @JSONField(name = "coupon_condition")
    public String condition;

    @JSONField(name = "coupon_id")
    public String couponId;
}
