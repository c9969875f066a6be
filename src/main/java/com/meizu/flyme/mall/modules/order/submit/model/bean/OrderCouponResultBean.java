/*
 * Holds the coupon outcome of an order as parsed by fastjson. It carries the coupon_usable value,
 * the coupon deduction, the number of selected coupons, the goods, shipping and order prices, the
 * total discount and the selected coupon codes.
 */
package com.meizu.flyme.mall.modules.order.submit.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class OrderCouponResultBean {

    @JSONField(name = "coupon_usable")
    public int couponUsable;

    @JSONField(name = "coupon_deduction")
    public float couponDeduction;

    @JSONField(name = "coupon_selected_number")
    public int couponSelectedNum;

    @JSONField(name = "goods_price")
    public float goodsPrice;  //商品总价

    @JSONField(name = "order_price")
    public float orderPrice;

    @JSONField(name = "shipping_price")
    public float shippingPrice; //运费

    /**
     * Mapped from the JSON key deduction, not discount. It covers all discounts together.
     */
    @JSONField(name = "deduction")
    public float discount;  //所有优惠

    /**
     * Read from the key selected: the chosen coupon codes as strings.
     */
    @JSONField(name = "selected")
    public List<String> couponCodeList;
}
