package com.meizu.account.pay;

/**
 * Result of paying a Flyme order string; orderInfo is the order the payment started with.
 */
public interface FlymePayCallback {

    void onPayResult(int code, String orderInfo, String message);
}
