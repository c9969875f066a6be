/*
 * Plain fastjson bean for a contact's real name, mobile and telephone, each mapped to its
 * snake_case key; AddressInfoBean extends it with the address fields.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The contact of an after-sales application, sent as the customer_info field.
 */
@Keep
public class CustomerInfoBean {
    /**
     * fastjson maps by these key names, not by the Java field names, so a Java rename leaves the
     * JSON unchanged.
     */
    @JSONField(name = "real_name")
    private String realName;
    @JSONField(name = "mobile")
    private String mobile;
    @JSONField(name = "tel_phone")
    private String telPhone;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
