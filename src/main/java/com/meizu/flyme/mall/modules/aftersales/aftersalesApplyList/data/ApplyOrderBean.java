/*
 * Top-level payload of the apply-list query, delivered by `ApplyOrderService` wrapped in
 * `MallResponse`. It holds the order's id, serial, status code and text, creation time and invoice
 * flag, plus the list of `ApplyGoodsBean` rows. Each row may carry its own after-sales record.
 * Field names bind to snake_case keys through `JSONField`.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class ApplyOrderBean {
    @JSONField(name = "order_id")
    private String orderId;
    @JSONField(name = "order_sn")
    private String orderSn;
    /**
     * `orderStatus` holds the raw status string, while `orderStatusText` is a separate display
     * string; nothing here keeps them consistent.
     */
    @JSONField(name = "order_status")
    private String orderStatus;
    @JSONField(name = "order_status_text")
    private String orderStatusText;
    @JSONField(name = "create_time")
    private String createTime;
    @JSONField(name = "invoice_status")
    private boolean invoiceStatus;
    /**
     * Null when `goods_list` is absent. It is exposed through two accessor pairs,
     * `getApplyGoodsBeanList` and `getApplyGoodsList`, that share this one field.
     */
    @JSONField(name = "goods_list")
    private List<ApplyGoodsBean> applyGoodsBeanList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusText() {
        return orderStatusText;
    }

    public void setOrderStatusText(String orderStatusText) {
        this.orderStatusText = orderStatusText;
    }

    public List<ApplyGoodsBean> getApplyGoodsBeanList() {
        return applyGoodsBeanList;
    }

    public void setApplyGoodsBeanList(List<ApplyGoodsBean> applyGoodsBeanList) {
        this.applyGoodsBeanList = applyGoodsBeanList;
    }

    /**
     * Returns the same boolean as `getInvoiceStatus` below.
     */
    public boolean isInvoiceStatus() {
        return invoiceStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(boolean invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public List<ApplyGoodsBean> getApplyGoodsList() {
        return applyGoodsBeanList;
    }

    public void setApplyGoodsList(List<ApplyGoodsBean> applyGoodsList) {
        this.applyGoodsBeanList = applyGoodsList;
    }
}
