// Stand-in for the maker's pay channel library (com.meizu.pay_base_channel), which is not served:
// its log helper, writing to Android's log under one tag.
package com.meizu.pay_base_channel;

import android.util.Log;

public class PayChannelLogger {
    private static final String TAG = "PayChannel";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String tag, String message) {
        Log.w(TAG, tag + ": " + message);
    }

    public static void error(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    public static void error(String tag, String errorCode, String message) {
        error(tag, "errorCode:" + errorCode + ", message:" + message);
    }
}
