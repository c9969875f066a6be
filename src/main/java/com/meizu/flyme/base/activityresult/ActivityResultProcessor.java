package com.meizu.flyme.base.activityresult;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.meizu.flyme.mall.util2.ActivityUtils;

/**
 * Replacement of {@link Activity#startActivityForResult(Intent, int)} that dispatches the result to an {@link ActivityResultHandler}
 */

public class ActivityResultProcessor {
    public static final String TAG = "ActivityResultProcessor";

    public interface RequestCodes {
        int REQUEST_CODE_A = 1000;
        int REQUEST_CODE_B = 1001;
        int REQUEST_CODE_C = 1002;
        int REQUEST_CODE_D = 1003;

    }

    /**
     * 以activity的hashCode存放待处理的handler
     */
    private static SparseArray<ActivityResultHandler> pendingHandlers = new SparseArray<>();

    /**
     * Keyed by activity hashCode, so each activity has at most one pending handler. A later
     * handler is dropped while one is pending, although its activity was still started.
     */
    private static synchronized void addPendingHandler(Activity activty, ActivityResultHandler handler) {
        if (handler != null) {
            if (pendingHandlers.get(activty.hashCode()) != null) {
                Log.d(TAG, "sPendingHandlerList already contains " + handler);
            } else {
                pendingHandlers.put(activty.hashCode(), handler);
            }
        }
    }

    /**
     * Clear the pending activity captured request
     *
     * @param activity
     * @param handler
     */
    private static synchronized void finishPendingHandler(Activity activity, ActivityResultHandler handler) {
        if (handler != null) {
            handler.onFinished();
            // onFinished runs before the handler is removed.
            pendingHandlers.remove(activity.hashCode());
        }
    }

    public static synchronized boolean startActivityForResult(ActivityResultHandler handler, Activity activity, int requestCode, Intent intent) {
        boolean replied = false;
        if (ActivityUtils.isActivityValid(activity)) {
            // The activity starts before the handler is registered. The method is synchronized, so
            // handleActivityResult cannot run in between on another thread.
            activity.startActivityForResult(intent, requestCode);
            addPendingHandler(activity, handler);
            replied = true;
        }
        return replied;
    }

    /**
     * Handle activity for result, when handled, will call handler's itself callback {@link ActivityResultHandler#getCallback()}
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     * @return 是否消化结果
     */
    public static synchronized boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean digested = false;
        // Any result for this activity ends the pending handler. A result with a different request
        // code drops it without calling the callback.
        ActivityResultHandler handler = pendingHandlers.get(activity.hashCode());

        // A handler with no callback stays pending.
        if (handler != null && handler.getCallback() != null) {
            // Only process the result if we have previously requested the request code
            if ((handler.getRequestCode() == requestCode)) {
                digested = handler.getCallback().onActivityResult(activity, requestCode, resultCode, data);
            }
            // Finish the request
            finishPendingHandler(activity, handler);
        }
        return digested;
    }


    /**
     * Clear the pending handler, call this method with caution since you will never receive the activity result any more
     *
     * @param activity the activity result we might want to handle
     */
    public static synchronized void clearPendingHandler(Activity activity) {
        ActivityResultHandler handler = pendingHandlers.get(activity.hashCode());
        if (handler != null) {
            finishPendingHandler(activity, handler);
        }
    }

}
