/*
 * Stores hybrid resource state in a private SharedPreferences file: the version of the unpacked
 * web bundle as a long, and a Last-Modified string under its own key. Writes use apply, so they
 * are queued and reach disk asynchronously.
 */
package com.meizu.open.pay.hybrid;

import android.content.Context;

public class HybridPrefs {
    private static final String KEY_RESOURCE_MODIFY = "h5_resource_modify";
    private static final String HEADER_LAST_MODIFIED = "Last-Modified";
    private static final String PREFS_NAME = "hybrid_pay.prefs";



    public static final void saveResourceModify(Context context, long modify) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_RESOURCE_MODIFY, modify)
                .apply();
    }

    public static final long loadResourceModify(Context context) {
        // Returns 0 when nothing was saved, so on first run any positive bundled lastmodify counts
        // as newer.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_RESOURCE_MODIFY, 0);
    }

    public static final void saveLastModified(Context context, String modified) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(HEADER_LAST_MODIFIED, modified)
                .apply();
    }

    public static final String loadLastModified(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(HEADER_LAST_MODIFIED, null);
    }
}
