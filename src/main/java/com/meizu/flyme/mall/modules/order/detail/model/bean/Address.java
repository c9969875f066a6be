/*
 * Holds the delivery address of an order as fastjson binds it from the order detail response. Each
 * getter returns its raw string unchanged.
 */
package com.meizu.flyme.mall.modules.order.detail.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 订单收货地址
 */
@Keep
public class Address {

    /**
     * fastjson binds by the names in these annotations, which match the field names, so a field
     * can be renamed without changing its JSON key.
     */
    @JSONField(name = "name")
    private String name;

    @JSONField(name = "mobile")
    private String mobile;

    @JSONField(name = "address")
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
