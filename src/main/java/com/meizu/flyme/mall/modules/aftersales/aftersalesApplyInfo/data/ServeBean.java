package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The after-sales services one goods of an order allows, and the ways it can go back.
 */
@Keep
public class ServeBean {
    @JSONField(name = "service_type")
    private List<ServiceTypeBean> serviceType;
    @JSONField(name = "return_type")
    private List<ReturnTypeBean> returnType;

    public List<ServiceTypeBean> getServiceType() {
        return serviceType;
    }

    public void setServiceType(List<ServiceTypeBean> serviceType) {
        this.serviceType = serviceType;
    }

    public List<ReturnTypeBean> getReturnType() {
        return returnType;
    }

    public void setReturnType(List<ReturnTypeBean> returnType) {
        this.returnType = returnType;
    }
}
