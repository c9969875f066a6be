/*
 * Holds an after-sales submission. Its fields carry fastjson JSONField names matching the form
 * fields that CommitService posts, so serializing it yields keys such as service_type and
 * question_pic. @Keep stops the shrinker from removing or renaming the members that this
 * reflection-based mapping relies on.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class CommitParamBean {
    /**
     * The flags are ints rather than booleans, matching the int form fields sent to the server.
     */
    @JSONField(name = "service_type")
    private int serviceType;
    @JSONField(name = "is_invoice")
    private int isInvoice;
    @JSONField(name = "is_report")
    private int isReport;
    /**
     * Named packageDesc in Java but serialized as question_desc.
     */
    @JSONField(name = "question_desc")
    private String packageDesc;

    /**
     * Serialized under question_pic as a JSON array of strings.
     */
    @JSONField(name = "question_pic")
    private List<String> mPhotoPathList;
    /**
     * Each nested bean serializes as a JSON object under its JSONField name, not under the
     * m-prefixed Java field name.
     */
    @JSONField(name = "goods_info")
    private GoodsInfoBean mGoodsInfo;
    @JSONField(name = "customer_info")
    private CustomerInfoBean mCustomerInfo;
    @JSONField(name = "pick_ware_info")
    private PickWareInfoBean mPickWareInfoBean;
    @JSONField(name = "return_ware_info")
    private ReturnWareInfoBean mReturnWareInfo;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(int isInvoice) {
        this.isInvoice = isInvoice;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public GoodsInfoBean getGoodsInfo() {
        return mGoodsInfo;
    }

    public void setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.mGoodsInfo = goodsInfo;
    }

    public CustomerInfoBean getCustomerInfo() {
        return mCustomerInfo;
    }

    public void setCustomerInfo(CustomerInfoBean customerInfo) {
        this.mCustomerInfo = customerInfo;
    }

    public PickWareInfoBean getPickWareInfoBean() {
        return mPickWareInfoBean;
    }

    public void setPickWareInfoBean(PickWareInfoBean pickWareInfoBean) {
        this.mPickWareInfoBean = pickWareInfoBean;
    }

    public ReturnWareInfoBean getReturnWareInfo() {
        return mReturnWareInfo;
    }

    public void setReturnWareInfo(ReturnWareInfoBean returnWareInfo) {
        this.mReturnWareInfo = returnWareInfo;
    }

    public List<String> getPhotoPathList() {
        return mPhotoPathList;
    }

    public void setPhotoPathList(List<String> photoPathList) {
        mPhotoPathList = photoPathList;
    }
}
