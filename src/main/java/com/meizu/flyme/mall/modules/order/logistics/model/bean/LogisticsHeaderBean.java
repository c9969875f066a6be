/*
 * Holds the shipping company and shipping number, set once in the constructor. There are no
 * setters, so they cannot change later. The static type constant 0 differs from LogisticsBean's 1.
 */
package com.meizu.flyme.mall.modules.order.logistics.model.bean;

import android.support.annotation.Keep;

@Keep
public class LogisticsHeaderBean {

    public LogisticsHeaderBean(String shippingCompany, String shippingNo) {
        this.shippingCompany = shippingCompany;
        this.shippingNo = shippingNo;
    }

    private String shippingCompany;
    private String shippingNo;

    public String getShippingCompany() {
        return shippingCompany;
    }

    public String getShippingNo() {
        return shippingNo;
    }

    public static int LOGISTICS_HEAD_BEAN_TYPE = 0;
}
