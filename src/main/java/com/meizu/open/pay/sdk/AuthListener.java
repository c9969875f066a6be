/*
 * Callback that receives an integer result code and a message for an authorization request.
 */
package com.meizu.open.pay.sdk;

public interface AuthListener {
    void onResult(int code, String msg);
}
