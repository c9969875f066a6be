package com.meizu.flyme.mall.modules.setting.devconfig;

import android.content.Context;

/**
 * Developer switch: Stetho and its Realm inspector start with the application.
 */
public class StethoSettings {

    private static final String KEY_STETHO = "stetho_enabled";

    public static boolean isStethoEnabled(Context context) {
        return DevConfigPrefs.isEnabled(context, KEY_STETHO);
    }
}
