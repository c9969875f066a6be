package com.meizu.flyme.base.activityresult;

import android.app.Activity;
import android.content.Intent;

/**
 * Handler for Activity result
 */
public abstract class ActivityResultHandler {

    /**
     * Return whether the result was consumed.
     */
    public interface ResultCallback {
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
    }

    private ActivityResultHandler.ResultCallback callback;

    /**
     * Start a activity and get result at callback {@link ActivityResultProcessor#handleActivityResult(Activity, int, int, Intent)}
     *
     * @param activity    activity to receive the result
     * @param intent      Intent to start another activity
     * @param resultCallback callback for the result
     * @return Whether the activity is started successfully
     */
    public boolean startForResult(Activity activity, Intent intent, ActivityResultHandler.ResultCallback resultCallback) {
        // One callback is kept per handler, and a second startForResult replaces it. It is stored
        // before starting, so it is set whenever a result can arrive.
        callback = resultCallback;
        return ActivityResultProcessor.startActivityForResult(this, activity, getRequestCode(), intent);
    }

    /**
     * This must equal the code seen in onActivityResult, or the callback is skipped.
     */
    public abstract int getRequestCode();

    public ActivityResultHandler.ResultCallback getCallback() {
        return callback;
    }

    /**
     * Called when we finish the pending activity and no longer need this handler,<p>
     * You can override this method to reset local variables
     */
    public void onFinished() {

    }

}
