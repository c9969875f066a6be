/*
 * Holds the details of one refund as read from JSON: amount, payment channel text, reason, time,
 * refund status and note. Every field is a String bound to the snake_case key in its @JSONField,
 * and each has a plain getter and setter with no checks or conversion. Nothing is parsed or
 * checked here, so an absent key leaves its field null.
 */
package com.meizu.flyme.mall.modules.aftersales.refundDetails.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class RefundDetailsBean {
    @JSONField(name = "amount")
    private String amount;
    @JSONField(name = "pay_channel_text")
    private String payChannelText;
    @JSONField(name = "reason")
    private String reason;
    @JSONField(name = "time")
    private String time;
    @JSONField(name = "refund_status")
    private String refundStatus;
    @JSONField(name = "note")
    private String note;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayChannelText(String payChannelText) {
        this.payChannelText = payChannelText;
    }

    public String getPayChannelText() {
        return payChannelText;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

}
