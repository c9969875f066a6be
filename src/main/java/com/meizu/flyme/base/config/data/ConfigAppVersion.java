/*
 * Remembers the app version code at which config files were last processed, caching it in a static
 * field backed by shared preferences so an app upgrade can be detected. recordVersion stores the
 * current code, getRecordedVersion loads it lazily, and isVersionChanged compares the two.
 */
package com.meizu.flyme.base.config.data;

import android.content.Context;

import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.mall.util.PackageInfoHelper;

/**
 * 记录上一次配置文件处理时的APP版本号
 */
public class ConfigAppVersion {
    private static final String VERSION_KEY = "configRecordAppVersion";

    /**
     * Zero means not yet loaded. It is also the default when nothing was ever recorded, so an
     * unrecorded version is re-read from preferences on each get.
     */
    private static int cachedVersion;

    /**
     * 本地记录此次配置文件处理时的版本
     *
     * @param context 上下文
     */
    public static void recordVersion(Context context) {
        int currentVersion = PackageInfoHelper.getApkVersionCode(context);
        // Skips the preference write when the code matches the cache; for example, recording
        // version 42 twice writes only once.
        if (currentVersion != cachedVersion) {
            cachedVersion = currentVersion;
            SpManager.getInstance(context).getEditor()
                    .putInt(VERSION_KEY, currentVersion)
                    .apply();
        }
    }

    /**
     * 判断当前版本号是否与上次记录的版本号不同
     *
     * @param context 上下文
     * @return 当前版本号与记录的版本号是否不同
     */
    public static boolean isVersionChanged(Context context) {
        return PackageInfoHelper.getApkVersionCode(context) != getRecordedVersion(context);
    }

    /**
     * 获取上一次记录的版本号
     *
     * @param context 上下文
     * @return 上一次处理配置文件时的版本号
     */
    public static int getRecordedVersion(Context context) {
        // A stored value of 0 cannot be told apart from "not loaded", so that case reads
        // preferences again on every call.
        if (cachedVersion == 0) {
            cachedVersion = SpManager.getInstance(context).getPrefs()
                    .getInt(VERSION_KEY, 0);
        }

        return cachedVersion;
    }
}
