/*
 * Holds the data object of the order-detail response, filled by fastjson through the JSONField
 * names that map the server's snake_case keys onto fields. The presenter reads the order id,
 * shipping list, invoice link, numeric status and status text from it. It also implements the
 * recycler adapter's item interface through itemType, which no JSON key in the sample provides.
 * Money values stay strings exactly as sent, so any arithmetic on them needs explicit parsing.
 */
package com.meizu.flyme.mall.modules.order.detail.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

import java.util.ArrayList;

/**
 * Keep stops code shrinking from renaming or removing these members, which fastjson reaches by
 * reflection.
 */
@Keep
public class Data implements MultiHolderAdapter.IRecyclerItem {

    // 订单id
    @JSONField(name = "order_id")
    private String orderId;
    // 订单号
    @JSONField(name = "order_sn")
    private String orderSn;
    // 是否有效
    @JSONField(name = "is_enable")
    private String isEnable;
    // 下单时间
    @JSONField(name = "create_time")
    private String createTime;
    // 商品总金额
    @JSONField(name = "goods_amount")
    private String goodsAmount;
    // 商品优惠金额
    @JSONField(name = "goods_discount")
    private String goodsDiscount;
    // 应付总金额
    @JSONField(name = "order_amount")
    private String orderAmount;
    // 订单状态
    @JSONField(name = "order_status")
    private int orderStatus;
    // 是否开发票
    @JSONField(name = "invoice_status")
    private int invoiceStatus;
    // 送达时间
    @JSONField(name = "shipping_time")
    private String shippingTime;
    // 邮费
    @JSONField(name = "shipping_fee")
    private String shippingFee;
    // 发票类型
    @JSONField(name = "invoice_type")
    private String invoiceType;
    // 发票抬头
    @JSONField(name = "invoice_name")
    private String invoiceName;
    // 发票地址
    @JSONField(name = "invoice_content_link")
    private String invoiceContentLink;
    // 订单商品分类
    @JSONField(name = "shipping")
    private ArrayList<Shipping> shipping;
    // 商品子订单数量
    @JSONField(name = "shipping_count")
    private int shippingCount;
    // 地址
    @JSONField(name = "address")
    private Address address;
    // 付款的渠道
    @JSONField(name = "pay_channel")
    private String payChannel;
    // 发票号码
    @JSONField(name = "invoice_number")
    private String invoiceNumber;
    // 发票开具内容
    @JSONField(name = "invoice_content")
    private String invoiceContent;
    // 订单状态文本  由接口提供
    @JSONField(name = "order_status_text")
    private String orderStatusText;

    /**
     * Not tied to a JSON key; it stays 0 until setItemType assigns the adapter's view type.
     */
    private int itemType;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return this.orderId;
    }


    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSn() {
        return this.orderSn;
    }


    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public String getIsEnable() {
        return this.isEnable;
    }


    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }


    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getGoodsAmount() {
        return this.goodsAmount;
    }


    public void setGoodsDiscount(String goodsDiscount) {
        this.goodsDiscount = goodsDiscount;
    }

    public String getGoodsDiscount() {
        return this.goodsDiscount;
    }


    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }


    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * A missing order_status key leaves this at the int default 0. The presenter passes this value
     * to the view with the loaded state.
     */
    public int getOrderStatus() {
        return this.orderStatus;
    }


    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public int getInvoiceStatus() {
        return this.invoiceStatus;
    }


    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    public String getShippingTime() {
        return this.shippingTime;
    }


    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getShippingFee() {
        return this.shippingFee;
    }


    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceType() {
        return this.invoiceType;
    }


    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getInvoiceName() {
        return this.invoiceName;
    }

    /**
     * This key is absent from both sample responses, so it can be null. openInvoice treats null or
     * empty as no invoice and does nothing.
     */
    public String getInvoiceContentLink() {
        return invoiceContentLink;
    }

    public void setInvoiceContentLink(String invoiceContentLink) {
        this.invoiceContentLink = invoiceContentLink;
    }

    public void setShipping(ArrayList<Shipping> shipping) {
        this.shipping = shipping;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when the response has no shipping
     * key.
     */
    public ArrayList<Shipping> getShipping() {
        return this.shipping;
    }


    public void setShippingCount(int shippingCount) {
        this.shippingCount = shippingCount;
    }

    public int getShippingCount() {
        return this.shippingCount;
    }


    public void setAddress(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return this.address;
    }


    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannel() {
        return this.payChannel;
    }


    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceNumber() {
        return this.invoiceNumber;
    }


    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoiceContent() {
        return this.invoiceContent;
    }


    public void setOrderStatusText(String orderStatusText) {
        this.orderStatusText = orderStatusText;
    }

    public String getOrderStatusText() {
        return this.orderStatusText;
    }


    /**
     * Returns 0 until setItemType has been called, which is the value the adapter would see for a
     * freshly parsed order.
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
