/*
 * Defines distinct integer request codes for order operations, so callers can tell load, refresh,
 * cancel, pay, confirm, invoice, submit, logistics, address, reason and payment requests apart by
 * code.
 */
package com.meizu.flyme.mall.modules.order;

public interface OrderRequestCodes {

    public static final int ORDER_LOAD_REQUEST = 2001;
    public static final int ORDER_REFRESH_REQUEST = 2002;
    public static final int ORDER_CANCEL_REQUEST = 2003;
    public static final int ORDER_PAY_REQUEST = 2004;
    public static final int ORDER_CONFIRM_REQUEST = 2005;
    public static final int ORDER_INVOICE_REQUEST = 2007;

    public static final int ORDER_SUBMIT_REQUEST = 15000;
    public static final int ORDER_SUBMIT_RESULT_REQUEST = 15001;

    public static final int ORDER_LOGISTICS_REQUEST = 15002;
    public static final int ORDER_ADDRESS_REQUEST = 15003;

    public static final int ORDER_REASON_REQUEST = 15004;

    public static final int ORDER_PAYMENT_REQUEST = 15007;
}
