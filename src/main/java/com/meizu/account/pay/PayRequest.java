package com.meizu.account.pay;

/**
 * Handle of a started payment.
 */
public interface PayRequest {

    void cancel();
}
