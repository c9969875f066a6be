/*
 * Holds one user coupon as fastjson reads it from snake_case JSON keys, and serves as a recycler
 * item that always has the same type.
 */
package com.meizu.flyme.mall.modules.coupon.plist.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

@Keep
public class UserCouponBean implements MultiHolderAdapter.IRecyclerItem {
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "coupon_condition")
    public String conponCondition;
    @JSONField(name = "coupon_worth")
    public String couponWorth;
    @JSONField(name = "description")
    public String description;
    @JSONField(name = "coupon_id")
    public String couponId;
    @JSONField(name = "end_time")
    public long endTime;
    @JSONField(name = "start_time")
    public long startTime;
    @JSONField(name = "coupon_type")
    public int couponType;
    @JSONField(name = "link")
    public String link;
    @JSONField(name = "status")
    public int status;

    /**
     * Always reports type 0, and setItemType ignores its argument, so the type of this item can
     * never change.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public void setItemType(int itemType) {

    }
}
