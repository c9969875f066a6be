/*
 * Carries the order fields the pay request needs, all as strings, readable only through getters;
 * this class has no setters or constructor arguments, so the values are filled outside its own
 * methods.
 */
package com.meizu.account.pay;

/**
 * Order of the deprecated pay overloads, read field by field into an order string.
 */
public class PayOrder {
    private String partner;
    private String subject;
    /**
     * Kept as text, so no number format or rounding is applied here.
     */
    private String totalFee;
    private String outTradeNo;
    private String notifyUrl;
    private String body;
    private String extContent;
    private String sign;
    private String signType;
    private String payAccounts;

    public String getPartner() {
        return partner;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getBody() {
        return body;
    }

    public String getExtContent() {
        return extContent;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getPayAccounts() {
        return payAccounts;
    }
}
