/*
 * Holds one coupon row for the coupon selection list. fastjson fills its fields from the
 * snake_case keys named in each @JSONField, and MultiHolderAdapter shows it as a list item.
 */
package com.meizu.flyme.mall.modules.coupon.select;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

@Keep
public class CouponSelectBean implements MultiHolderAdapter.IRecyclerItem {
    @JSONField(name = "amount")
    public int amount;

    @JSONField(name = "coupon_condition")
    public String couponCondition;

    @JSONField(name = "coupon_description")
    public String couponDescription;

    @JSONField(name = "coupon_id")
    public String couponId;

    @JSONField(name = "coupon_code")
    public String couponCode;

    @JSONField(name = "coupon_name")
    public String couponName;

    @JSONField(name = "coupon_type")
    public int couponType;

    @JSONField(name = "discount")
    public String discount;

    @JSONField(name = "deduction")
    public float deduction;

    @JSONField(name = "coupon_time")
    public String couponTime;


    @JSONField(name = "selected")
    public int selected;

    /**
     * Always returns 0, the view type that CouponSelectFragment registers CouponSelectItemHolder
     * under, so every coupon row binds to that holder.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public void setItemType(int type) {

    }
}
