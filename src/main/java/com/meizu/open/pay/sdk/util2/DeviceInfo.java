/*
 * Static helpers that read device, SIM and screen facts for the SDK, mostly turning missing values
 * into empty strings so callers need no null checks. Device IDs and the device name come from
 * ProxyState. SIM state, IMSI and MAC address come from system services, and the navigation bar
 * height comes from framework resources. getImsi depends on getSimState, and
 * getNavigationBarHeight depends on hasSoftNavigationBar.
 */
package com.meizu.open.pay.sdk.util2;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * 本类用来获取手机的相关信息。比如deviceId，imsi,macAddress等。
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";

    /**
     * 获取设备ID,获取失败后返回空字符串，不为null
     */
    public static String getDeviceId(Context context) {
        String deviceId = ProxyState.getDeviceId(context);
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Applies the same null-to-empty rule as getDeviceId, for the ID from
     * ProxyState.getSecondaryDeviceId.
     */
    public static String getSecondaryDeviceId(Context context){
        String deviceId = ProxyState.getSecondaryDeviceId(context);
        if (deviceId == null){
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 获取设备名称
     */
    public static String getDeviceName() {
        // Unlike the ID getters, this returns the value as ProxyState gives it, with no null
        // check.
        String deviceName = ProxyState.getDeviceName();
        return deviceName;
    }

    /**
     * 获取Sim卡的状态，获取失败时返回0。
     *
     * @return 0. TelephonyManager.SIM_STATE_UNKNOWN 未知状态; <br>
     *         1. TelephonyManager.SIM_STATE_ABSENT SIM卡未被插入; <br>
     *         2. TelephonyManager.SIM_STATE_PIN_REQUIRED 需要键入PIN码才能使用SIM;
     *         <br>
     *         3. TelephonyManager.SIM_STATE_PUK_REQUIRED
     *         需要键入PUK码才能解除SIM卡锁死才能使用SIM; <br>
     *         4. TelephonyManager.SIM_STATE_NETWORK_LOCKED SIM卡被运营商锁死;
     *         <br>
     *         5. TelephonyManager.SIM_STATE_READY SIM卡已经准备好
     */
    public static int getSimState(Context context) {
        int simState;
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            simState = manager.getSimState();
            if (SdkConfig.DEBUG_ENABLED) {
                Log.d(TAG, "[getSimState] simState = " + simState);
            }
        } catch (Exception e) {
            // Any failure, including a missing telephony service that leaves manager null, maps to
            // 0, the unknown state.
            e.printStackTrace();
            simState = 0;
        }

        return simState;
    }

    /**
     * 获取IMSI 如果获取不到或SIM卡状态不是"SIM就绪状态"则返回空字符串. ""
     */
    public static String getImsi(Context context) {
        String imsi = null;
        // The IMSI is read only when the SIM is ready; any other state, including 0 from a failed
        // getSimState, leaves imsi null, which becomes an empty string below.
        if (getSimState(context) == TelephonyManager.SIM_STATE_READY) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        }

        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * 根据品牌判断是否是本厂商的设备
     */
    public static boolean isVendorDevice() {
        // The fixed brand name matches without regard to case; otherwise a brand starting with the
        // fixed lowercase prefix also counts, and that prefix check is case-sensitive.
        boolean isVendor = "MEIZU".equalsIgnoreCase(android.os.Build.BRAND);
        if (isVendor == false) {
            String brand = android.os.Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                if (brand.startsWith("alps")) {
                    isVendor = true;
                }
            }
        }
        return isVendor;
    }

    /**
     * Returns the navigation bar height, or 0 when the device has no soft
     * navigation bar.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (hasSoftNavigationBar(context)) {
            Resources res = context.getResources();
            // Looks the height up by name among the framework's dimen resources; an id of 0 means
            // the resource is absent, and the result stays 0.
            int resourceId = res.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Method that indicates if the system has a navigation bar.
     *
     * @return true means the system has a bar
     */
    public static boolean hasSoftNavigationBar(Context context) {
        // The device counts as having an on-screen bar only when it has neither a permanent menu
        // key nor a hardware back key; either key alone means no soft bar.
        final boolean hasMenuKey = ViewConfiguration.get(context)
                .hasPermanentMenuKey();
        final boolean hasBackKey = KeyCharacterMap
                .deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    public static String getMacAddress(Context context) {
        // Returns an empty string when the Wi-Fi service or its connection info is unavailable;
        // otherwise it returns whatever getMacAddress reports, which may itself be null.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info != null ? info.getMacAddress() : "";
    }
}
