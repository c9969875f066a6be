/*
 * Reads and writes the push setting as boolean "setting_push" in the package's "_preferences"
 * file, opened with MODE_MULTI_PROCESS; a missing value reads as true.
 */
package com.meizu.flyme.mall.modules.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {
    public static boolean isPushEnabled(Context context) {
        return context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS)
                .getBoolean("setting_push", true);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("setting_push", enabled);
        // apply stores the value in memory at once and writes it to disk in the background.
        editor.apply();
    }
}
