/*
 * Reads the version code and version name from the platform package manager, either for any named
 * package or for the fixed mall package. The lookups by package name return 0 or an empty string
 * when the context is null, the name is empty, or the lookup throws. The mall version code is kept
 * in a static field after the first successful read, while the mall version name is queried again
 * on each call.
 */
package com.meizu.flyme.mall.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;
import android.util.Log;

public class PackageInfoHelper {
    private static final String TAG = "PkgInfoUtil";
    private static final String MALL_PACKAGE = "com.meizu.flyme.mall";

    /**
     * Zero means no value has been read yet, so getApkVersionCode looks the package up again on
     * each call until a non-zero code is stored.
     */
    private static int cachedApkVersionCode = 0;

    public static int getVersionCode(final Context context, String pkgName) {
        int versionCode = 0;
        if(context == null || TextUtils.isEmpty(pkgName)) {
            return versionCode;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e(TAG, "getAppVersionCode Exception", e);
        }
        return versionCode;
    }

    public static String getVersionName(final Context context, String pkgName) {
        String versionName = "";
        if(context == null || TextUtils.isEmpty(pkgName)) {
            return versionName;
        }
        try {
            PackageManager pkgmag = context
                    .getPackageManager();
            PackageInfo pi = pkgmag.getPackageInfo(pkgName, 0);
            versionName = pi.versionName;
            Log.d(TAG, "getVersionName--" + versionName);
        } catch (Exception e) {
            // Failures are logged only at debug level and return the empty-string default.
            Log.d(TAG, "getVersionName meet a " + "exception " + e.toString());
        }
        return versionName;
    }

    public static int getApkVersionCode(Context context) {
        // Only a NameNotFoundException is caught here, and context is not checked for null, unlike
        // in getVersionCode.
        if (cachedApkVersionCode == 0) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(MALL_PACKAGE, 0);
                cachedApkVersionCode = pi.versionCode;
            } catch (NameNotFoundException e) {
                Log.e(TAG, "getApkVersionCode error:" + e.getMessage());
            }
        }
        return cachedApkVersionCode;
    }

    public static String getApkVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(MALL_PACKAGE, 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
        }
        return versionName;
    }
}
