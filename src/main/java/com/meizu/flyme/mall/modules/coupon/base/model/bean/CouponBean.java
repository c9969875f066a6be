/*
 * Maps one coupon record from JSON onto public fields through fastjson @JSONField names, and is
 * kept by @Keep so these names survive code shrinking. Each instance reports list item type 0, the
 * type GoodsCouponFragment registers for GoodsCouponItem.
 */
package com.meizu.flyme.mall.modules.coupon.base.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

@Keep
public class CouponBean implements MultiHolderAdapter.IRecyclerItem {

    @JSONField(name = "coupon_id")
    public String couponId;//优惠券id

    @JSONField(name = "name")
    public String name;//优惠券名称

    @JSONField(name = "end_time")
    public long endTime;//优惠券结束日期

    @JSONField(name = "coupon_worth")
    public String couponWorth;//优惠券价值

    @JSONField(name = "coupon_condition")
    public String conponCondition;//优惠券使用条件

    @JSONField(name = "coupon_type")
    public int couponType;//优惠券类型

    @JSONField(name = "link")
    public String link;//优惠券跳转地址

    @JSONField(name = "status")
    public int status;//用户优惠券状态

    @JSONField(name = "start_time")
    public long startTime;//优惠券开始日期

    @JSONField(name = "description")
    public String description;//优惠券描述

    @Override
    public int getItemType() {
        // Fixed at 0 so that every coupon binds to the adapter's type-0 holder; the click handler
        // in GoodsCouponFragment also uses type 0 to decide that a row can be received.
        return 0;
    }

    /**
     * Ignores the given type, so getItemType stays 0 whatever is passed here.
     */
    @Override
    public void setItemType(int type) {
    }
}
