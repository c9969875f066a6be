package com.meizu.open.pay.sdk.util2;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Device identity from the telephony service. An id the app may not read comes back as null.
 */
public class ProxyState {
    private static final String TAG = "ProxyState";

    public static String getDeviceId(Context context) {
        try {
            return getTelephonyManager(context).getDeviceId();
        } catch (Exception e) {
            Log.w(TAG, "getDeviceId failed : " + e);
            return null;
        }
    }

    /**
     * The id of the second SIM slot.
     */
    public static String getSecondaryDeviceId(Context context) {
        try {
            return getTelephonyManager(context).getDeviceId(1);
        } catch (Exception e) {
            Log.w(TAG, "getSecondaryDeviceId failed : " + e);
            return null;
        }
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
