/*
 * Holds a goods page's coupons as two JSON lists: those the user already received and those still
 * open to receive.
 */
package com.meizu.flyme.mall.modules.coupon.goodsCoupon;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.modules.coupon.base.model.bean.CouponBean;

import java.util.List;

@Keep
public class GoodsCouponBean {

    @JSONField(name = "received_list")
    public List<CouponBean> receivedList;//已领取优惠券

    @JSONField(name = "can_receive_list")
    public List<CouponBean> unReceivedList;//可领取优惠券

}
