/*
 * Submits Runnables, optionally with a TaskCallback, to the TaskExecutor singleton and returns the
 * TaskFuture it gives back. Subclasses also get debug and warning logging under one tag.
 */
package com.meizu.open.pay.sdk.executor;

import android.util.Log;

public class BaseExecutor implements TaskSubmitter {
    protected static final boolean DEBUG = true;
    protected static final String TAG = "ExecBaseObject";

    private TaskExecutor executor;

    public BaseExecutor() {
        executor = TaskExecutor.getInstance();
    }

    @Override
    public TaskFuture submit(Runnable runnable) {
        return executor.schedule(runnable, null);
    }

    public TaskFuture submit(Runnable runnable, TaskCallback taskCallback) {
        return executor.schedule(runnable, taskCallback);
    }

    /**
     * Concatenating with "" turns a null message into "null" before it is logged.
     */
    protected static void logDebug(String msg) {
        Log.d(TAG, "" + msg);
    }

    protected static void logWarn(String msg) {
        Log.w(TAG, "" + msg);
    }

}
