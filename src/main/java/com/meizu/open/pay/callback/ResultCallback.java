/*
 * Single-method callback that receives a status code and a message.
 */
package com.meizu.open.pay.callback;

public interface ResultCallback {
    void onResult(int status, String msg);
}
