/*
 * Describes one vendor's section of the cart as decoded from JSON: name, id, goods list, coupon
 * data and whether the coupon is shown.
 */
package com.meizu.flyme.mall.modules.cart.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 商家实体
 */
@Keep
public class CartVendor {

    /**
     * 商家名称
     */
    @JSONField(name = "vendor")
    public String vendor;

    /**
     * 商品列表
     */
    @JSONField(name = "goods_list")
    public List<CartGoodsBean> list;

    /**
     * 优惠券
     */
    @JSONField(name = "coupon_data")
    public CartDiscountBean couponData;

    /**
     * Read from "show_coupon"; it is separate from whether couponData is present.
     */
    @JSONField(name = "show_coupon")
    public boolean showCoupon;

    @JSONField(name = "vendor_id")
    public String vendorId;

}
