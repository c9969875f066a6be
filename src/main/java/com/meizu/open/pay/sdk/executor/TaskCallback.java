/*
 * Receives a task's outcome: onSuccess after a normal run, onCancel on expiry.
 */
package com.meizu.open.pay.sdk.executor;

public abstract interface TaskCallback {
    void onSuccess();

    void onCancel();
}
