/*
 * Runs scheduled tasks on one process-wide pool of two threads, so at most two run at once and the
 * rest wait in the pool's queue. getInstance creates the single instance lazily under the class
 * lock. schedule wraps the task and its callback in an ExecTask, hands that task's future to the
 * pool and returns the ExecTask as the caller's handle.
 */
package com.meizu.open.pay.sdk.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks on a fixed pool of worker threads.
 */
class TaskExecutorImpl extends TaskExecutor {

    private static final int POOL_SIZE = 2;
    private static TaskExecutorImpl instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutorImpl();
        }
        return instance;
    }

    @Override
    public TaskFuture schedule(Runnable task, TaskCallback callback) {
        ExecTask execTask = new ExecTask(task, callback, null);
        executor.execute(execTask.getFuture());
        return execTask;
    }

    @Override
    public int getPoolSize() {
        return POOL_SIZE;
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public void shutdown() {
        // Queued tasks still finish, but the pool takes no new ones, and getInstance keeps
        // returning this same instance.
        executor.shutdown();
    }
}
