/*
 * Static helpers that write to Android's log under the single tag MzOpenPay, at verbose, warn or
 * error level. An optional type tag is folded into the message as a "Type:<tag>," prefix, and
 * errorCode formats a code and message pair at error level.
 */
package com.meizu.open.pay.sdk.channel;

import android.util.Log;

public class PayLogger {
	private static final String TAG = "MzOpenPay";

	public static final String ALI_PAY = "AliPay";
	public static final String NOW_PAY_WX = "NowPayWX";

	public static void verbose(String value) {
		verbose(null, value);
	}

	public static void verbose(String tag, String value) {
		if(tag != null) {
			value = "Type:" + tag + "," + value;
		}
		Log.v(TAG, value);
	}

	public static void error(String value) {
		error(null, value);
	}

	public static void error(String tag, String value) {
		if(tag != null) {
			value = "Type:" + tag + "," + value;
		}
		Log.e(TAG, value);
	}

	public static void warn(String value) {
		warn(null, value);
	}

	public static void warn(String tag, String value) {
		if(tag != null) {
			value = "Type:" + tag + "," + value;
		}
		Log.w(TAG, value);
	}

	public static void errorCode(String tag, int errorCode, String errorMsg) {
		// For example, errorCode("AliPay", 7, null) logs "Type:AliPay,errorCode:7, errorMsg:"
		// because a null message becomes empty.
		error(tag, "errorCode:" + errorCode + ", errorMsg:" + (errorMsg == null ? "" : errorMsg));
	}

	public static void errorCode(String tag, String errorCode, String errorMsg) {
		error(tag, "errorCode:" + (errorCode == null ? "" : errorCode) + ", errorMsg:" + (errorMsg == null ? "" : errorMsg));
	}
}
