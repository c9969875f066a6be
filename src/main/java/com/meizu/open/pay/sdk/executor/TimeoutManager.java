/*
 * Arms one-shot deadlines for Expirable objects on a single scheduler thread. schedule starts a
 * TimeoutTask after a delay in milliseconds and stores its future in a synchronized map keyed by
 * the Expirable. When the task fires, it calls expire and then drops the entry. cancel stops a
 * pending timer, interrupting it if running, and drops the entry. Debug messages go to standard
 * output.
 */
package com.meizu.open.pay.sdk.executor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class TimeoutManager {

    private static final String TAG = "TimeoutManager";
    private static final boolean DEBUG = true;

    private Map<Expirable, ScheduledFuture<?>> pendingTasks;
    private ScheduledExecutorService scheduler;

    public TimeoutManager()
    {
        scheduler = Executors.newScheduledThreadPool(1);
        pendingTasks = Collections.synchronizedMap(new HashMap<Expirable, ScheduledFuture<?>>());
    }

    /**
     * Scheduling the same Expirable twice replaces its map entry, so the first timer keeps running
     * but cancel can no longer reach it.
     */
    public void schedule(Expirable expirable, int delay) {
        ScheduledFuture<?> future = scheduler.schedule(new TimeoutTask(expirable),
                delay, TimeUnit.MILLISECONDS);
        pendingTasks.put(expirable, future);

        if (DEBUG) {
            log("add timeout, s = " + pendingTasks.size());
        }
    }

    /**
     * Cancelling after the timer has fired, or without a schedule, only logs a warning; removal is
     * still attempted.
     */
    public void cancel(Expirable expirable) {
        ScheduledFuture<?> future = pendingTasks.get(expirable);
        if (future != null) {
            if (DEBUG) {
                log("cancel timeout task result = " + future.cancel(true));
            }
        } else {
            if (DEBUG) {
                logWarning("cancel cant find target = " + expirable);
            }
        }
        remove(expirable);
    }

    private static void log(String msg) {
        if (DEBUG) {
            System.out.println(TAG + " : " + msg);
        }
    }

    private static void logWarning(String msg) {
        if (DEBUG) {
            System.out.println(TAG + " : " + msg);
        }
    }

    private void remove(Expirable predicate) {
        // A missing entry only logs, for example when cancel follows an expiry that already
        // removed it.
        if (pendingTasks.remove(predicate) == null) {
            if (DEBUG) {
                logWarning("remove task cant find = " + predicate);
            }
        }
        if (DEBUG) {
            log("rem timeout, s = " + pendingTasks.size());
        }
    }

    static abstract interface Expirable {
        public abstract void expire();
    }

    private class TimeoutTask implements Callable {
        private Expirable task;

        public TimeoutTask(Expirable exp) {
            task = exp;
        }

        public Boolean execute() throws Exception {
            // When cancel(true) has interrupted this thread, the task skips expire and leaves
            // removal to cancel.
            if (!Thread.currentThread().isInterrupted()) {
                task.expire();
                TimeoutManager.this.remove(task);
            }
            return true;
        }

        @Override
        public Object call() throws Exception {
            return execute();
        }
    }
}
