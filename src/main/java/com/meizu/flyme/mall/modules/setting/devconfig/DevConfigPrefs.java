package com.meizu.flyme.mall.modules.setting.devconfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The developer switches, kept in their own preferences file; every switch is off by default.
 */
class DevConfigPrefs {

    private static final String PREFS_NAME = "devconfig";

    static boolean isEnabled(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
