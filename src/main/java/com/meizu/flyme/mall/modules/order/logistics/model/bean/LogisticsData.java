/*
 * Holds a parsed shipment trace: a carrier name and a list of LogisticsBean entries, which
 * fastjson maps from the JSON keys shipping_company and shipping_data. @Keep stops code shrinking
 * from removing or renaming the members, so the reflection-based binding still finds them.
 */
package com.meizu.flyme.mall.modules.order.logistics.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class LogisticsData {

    @JSONField(name = "shipping_company")
    private String shippingCompany;
    @JSONField(name = "shipping_data")
    private List<LogisticsBean> shippingData;

    public void setShippingCompany(String shippingCompany) {
        this.shippingCompany = shippingCompany;
    }

    public String getShippingCompany() {
        return shippingCompany;
    }

    public void setShippingData(List<LogisticsBean> shippingData) {
        this.shippingData = shippingData;
    }

    public List<LogisticsBean> getShippingData() {
        return shippingData;
    }

}
