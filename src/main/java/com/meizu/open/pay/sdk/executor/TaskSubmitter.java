/*
 * Accepts a Runnable and returns a TaskFuture to track or cancel it.
 */
package com.meizu.open.pay.sdk.executor;

public abstract interface TaskSubmitter {
    TaskFuture submit(Runnable runnable);
}
