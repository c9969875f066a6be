/*
 * Handle for a submitted task: checks if it is done, cancels it, or blocks for its result.
 */
package com.meizu.open.pay.sdk.executor;

public interface TaskFuture {
    boolean isDone();

    boolean cancel();

    Object get();
}
