/*
 * Holds one after-sales record parsed by fastjson. Each `JSONField` name maps a snake_case
 * response key onto a field, and `Keep` stops code shrinking from removing or renaming the class.
 * There is no logic, only accessors plus two named int constants.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class AfterSalesInfoBean {
    @JSONField(name = "afs_id")
    private String afterSalesId;
    /**
     * Parsed from `is_cancel`; stays false when the key is missing, as do the other booleans.
     */
    @JSONField(name = "is_cancel")
    private boolean cancel;
    @JSONField(name = "create_time")
    private String createTime;
    @JSONField(name = "status_name")
    private String statusName;
    @JSONField(name = "sku_id")
    private String skuId;
    @JSONField(name = "status_code")
    private String statusCode;
    /**
     * This and the other int fields default to 0 when their keys are absent, so 0 can mean either
     * "missing" or a real value.
     */
    @JSONField(name = "service_type")
    private int serviceType;
    @JSONField(name = "pick_ware_type")
    private int pickWareType;
    @JSONField(name = "service_step")
    private int serviceStep;
    @JSONField(name = "service_step_name")
    private String serviceStepName;
    /**
     * Only a boolean flag from `express_info`; no express details are stored in this class.
     */
    @JSONField(name = "express_info")
    private boolean expressInfo;
    /**
     * Named values for comparison with `serviceStep` and `pickWareType`; nothing in this class
     * reads them.
     */
    public static final int SERVICE_STEP_EDIT_INVICE = 21;
    public static final int PICK_WARE_TYPE_DEVILEY = 40;

    public String getAfterSalesId() {
        return afterSalesId;
    }

    public void setAfterSalesId(String afterSalesId) {
        this.afterSalesId = afterSalesId;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * `getStatus` and `setStatus` read and write `statusName`, the same field as `getStatusName`.
     * The separate code value lives only in `statusCode`.
     */
    public String getStatus() {
        return statusName;
    }

    public void setStatus(String status) {
        this.statusName = status;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getPickWareType() {
        return pickWareType;
    }

    public void setPickWareType(int pickWareType) {
        this.pickWareType = pickWareType;
    }

    public int getServiceStep() {
        return serviceStep;
    }

    public void setServiceStep(int serviceStep) {
        this.serviceStep = serviceStep;
    }

    public String getServiceStepName() {
        return serviceStepName;
    }

    public void setServiceStepName(String serviceStepName) {
        this.serviceStepName = serviceStepName;
    }

    public boolean isExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(boolean expressInfo) {
        this.expressInfo = expressInfo;
    }
}
