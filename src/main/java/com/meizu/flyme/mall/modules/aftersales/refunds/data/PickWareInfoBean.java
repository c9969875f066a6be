package com.meizu.flyme.mall.modules.aftersales.refunds.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * How and where the goods leave the customer, sent as pick_ware_info. The type is the chosen
 * return type code and the date the day of the pick-up.
 */
@Keep
public class PickWareInfoBean extends AddressInfoBean {
    @JSONField(name = "pick_ware_type")
    private String pickWareType;
    @JSONField(name = "pick_date")
    private String pickDate;

    public String getPickWareType() {
        return pickWareType;
    }

    public void setPickWareType(String pickWareType) {
        this.pickWareType = pickWareType;
    }

    public String getPickDate() {
        return pickDate;
    }

    public void setPickDate(String pickDate) {
        this.pickDate = pickDate;
    }
}
