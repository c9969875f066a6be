package com.meizu.flyme.mall.util2;

import android.app.Activity;

/**
 * Null-safe checks of an activity's state before it is used for UI work.
 */
public class ActivityUtils {

    /**
     * An activity is alive while it exists and is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isValid(Activity activity) {
        return isActivityAlive(activity);
    }
}
