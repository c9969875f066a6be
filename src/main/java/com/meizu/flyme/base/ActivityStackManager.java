/*
 * Keeps two app-wide registries of open activities in a singleton enum: a strong stack that
 * callers push to and pop from, and a list of weak references that can be finished all at once.
 * LOCK guards the strong stack and its listener calls, and WEAK_LOCK guards the weak list, so the
 * two never block each other. The listener hears when the strong stack gains its first entry and
 * after any pop that leaves it empty.
 */
package com.meizu.flyme.base;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.Stack;

public enum ActivityStackManager {
    INSTANCE;

    private static final Object LOCK = new Object();

    private Stack<Activity> activityStack;

    private static Object WEAK_LOCK = new Object();
    private Stack<WeakReference<Activity>> weakActivityStack;

    public interface ActivityStackListener {
        void onFirstActivityAdded();

        void onStackEmpty();
    }

    /**
     * Holds only an Application or null, because setStackListener drops any other implementer.
     */
    private ActivityStackListener stackListener;

    ActivityStackManager() {
        activityStack = new Stack<>();
        weakActivityStack = new Stack<>();
    }

    public void pushActivity(Activity act) {
        synchronized (LOCK) {
            // Fires before the add, so for a first push onto an empty stack the listener runs
            // while the size is still 0.
            if (activityStack.size() == 0 && act != null && stackListener != null) {
                stackListener.onFirstActivityAdded();
            }
            // A repeated push is ignored, so that activity keeps its old position and does not
            // move to the top.
            if (!activityStack.contains(act)) {
                activityStack.add(act);
            }
        }
    }

    public void popActivity(Activity act) {
        synchronized (LOCK) {
            if (activityStack.contains(act)) {
                activityStack.remove(act);
            }
            // Fires even when act was not in the stack, so each pop on an already empty stack
            // calls onStackEmpty again.
            if (stackListener != null && activityStack != null && activityStack.size() == 0) {
                stackListener.onStackEmpty();
            }
        }
    }

    public Activity getTopActivity() {
        synchronized (LOCK) {
            if (activityStack.size() > 0) {
                return activityStack.peek();
            }
            return null;
        }
    }

    public void finishActivitiesExcept(Activity except) {
        synchronized (LOCK) {
            for (Activity activity : activityStack) {
                // Entries are not removed here; they stay until popActivity is called for them.
                if (activity != null && activity != except) {
                    activity.finish();
                }
            }
        }
    }

    public int getActivityCount() {
        synchronized (LOCK) {

            return activityStack.size();
        }
    }

    public void setStackListener(ActivityStackListener stackListener) {
        // Any other implementer is silently ignored and the current listener is kept.
        if (stackListener instanceof Application || stackListener == null) {
            this.stackListener = stackListener;
        }
    }

    public void addWeakActivity(Activity activity) {
        synchronized (WEAK_LOCK) {
            if (indexOfWeakActivity(activity) == -1) {
                weakActivityStack.add(new WeakReference<>(activity));
            }
        }
    }

    private int indexOfWeakActivity(Activity activity) {
        for (WeakReference<Activity> reference : weakActivityStack) {
            // Compares by identity, so a cleared reference matches only a null activity.
            if (reference.get() == activity) {
                return weakActivityStack.indexOf(reference);
            }
        }
        return -1;
    }

    /**
     * finish弱引用activity
     */
    public void finishWeakActivities() {
        synchronized (WEAK_LOCK) {
            for (WeakReference<Activity> reference : weakActivityStack) {
                Activity activity = reference.get();
                if (activity != null) {
                    activity.finish();
                }
            }
            // Drops every reference, including cleared ones, so the list starts empty again.
            weakActivityStack.clear();
        }
    }
}
