/*
 * Wraps a Runnable as a Callable inside its own FutureTask, so running getFuture() calls execute.
 * execute runs the task, then tells the TaskListener, then calls onSuccess. As an Expirable,
 * expire cancels the future with interruption and then calls onCancel. get blocks on the future.
 */
package com.meizu.open.pay.sdk.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class ExecTask implements TaskFuture, TimeoutManager.Expirable, Callable {

    private final FutureTask<Boolean> future;
    private final Runnable task;
    private final TaskCallback callback;
    private final TaskListener listener;

    @Override
    public Object call() throws Exception {
        return execute();
    }

    protected ExecTask(Runnable runnable, TaskCallback taskCallback, TaskListener taskListener) {
        task = runnable;
        callback = taskCallback;
        future = new FutureTask<Boolean>(this);
        listener = taskListener;
    }

    /**
     * If run throws, neither the listener nor onSuccess is called; the exception is stored in the
     * future and get returns null.
     */
    public Boolean execute() throws Exception {
        task.run();
        notifyListener();
        notifySuccess();
        return true;
    }

    public FutureTask<Boolean> getFuture() {
        return future;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onTaskDone(this);
        }
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * onCancel is called whatever cancel returns, including when the task has already finished.
     */
    private void handleTimeout() {
        cancel();
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public boolean cancel() {
        return future.cancel(true);
    }

    public boolean hasCallback() {
        return callback != null;
    }

    @Override
    public Object get() {
        Object obj;
        try {
            obj = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            obj = null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    static abstract interface TaskListener {
        public abstract void onTaskDone(ExecTask task);
    }

    @Override
    public void expire() {
        handleTimeout();
    }
}
