// Stand-in for the maker's update SDK (com.meizu.update): device facts that the app sends with its
// requests, read from Android itself.
package com.meizu.update.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    /**
     * Empty where the system holds the IMEI back (no READ_PHONE_STATE, or Android 10 and later).
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager != null ? manager.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getSn(Context context) {
        return Build.SERIAL;
    }

    public static String getDeviceType(Context context) {
        return Build.MODEL;
    }

    public static String getSysVer(Context context) {
        return Build.DISPLAY;
    }

    /**
     * Builds sold abroad ask for no consent; the stand-in device is a home-market build.
     */
    public static boolean isInternationalBuild() {
        return false;
    }
}
