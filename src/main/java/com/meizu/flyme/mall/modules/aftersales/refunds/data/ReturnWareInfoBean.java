package com.meizu.flyme.mall.modules.aftersales.refunds.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Where exchanged or repaired goods go back to the customer, sent as return_ware_info.
 */
@Keep
public class ReturnWareInfoBean extends AddressInfoBean {
    @JSONField(name = "return_ware_type")
    private String returnWareType;

    public String getReturnWareType() {
        return returnWareType;
    }

    public void setReturnWareType(String returnWareType) {
        this.returnWareType = returnWareType;
    }
}
