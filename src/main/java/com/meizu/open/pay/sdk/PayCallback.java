package com.meizu.open.pay.sdk;

/**
 * Result of a pay page. data is the order data the request started with.
 */
public interface PayCallback {
    void onResult(int code, String data, String message);
}
