/*
 * Abstract entry point for running tasks. getInstance returns TaskExecutorImpl's instance, and
 * schedule turns a Runnable plus an optional TaskCallback into a TaskFuture.
 */
package com.meizu.open.pay.sdk.executor;

import java.util.concurrent.ExecutorService;

public abstract class TaskExecutor {

    public static final boolean DEBUG = true;

    public static TaskExecutor getInstance() {
        return TaskExecutorImpl.getInstance();
    }

    public abstract TaskFuture schedule(Runnable task, TaskCallback callback);

    public abstract int getPoolSize();

    public abstract ExecutorService getExecutor();

    public abstract void shutdown();
}
