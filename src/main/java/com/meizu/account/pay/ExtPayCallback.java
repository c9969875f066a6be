package com.meizu.account.pay;

/**
 * Result of paying an external order string; orderInfo is the order the payment started with.
 */
public interface ExtPayCallback {

    void onPayResult(int code, String orderInfo, String message);
}
