/*
 * Holds one cart coupon entry: coupon id, tip text, the addon flag and a vendor id.
 */
package com.meizu.flyme.mall.modules.cart.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class CartDiscountBean {

    @JSONField(name = "coupon_id")
    public String couponId;

    @JSONField(name = "tips")
    public String tips;

    @JSONField(name = "addon")
    public boolean addon;

    //商户id
    public String vendorId;

    public static int CART_DISCOUNT_TYPE = 2;
}
