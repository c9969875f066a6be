/*
 * Detects whether a SIM is ready in either of two slots and maps its operator code to a Carrier
 * value. Slot state comes from a Reflector call to TelephonyManager.getSimState(int). The operator
 * code comes from getSimOperator(). When that is empty, a reflective getSimOperator(int) is tried
 * with the subscription id found for slot 1. Reflective failures are printed and treated as not
 * ready, no code, or subscription 0.
 */
package com.meizu.open.pay.sdk.util2;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.open.pay.sdk.reflect.Reflector;

public class SimUtils {
	
	private final static int SLOT_FIRST = 0;
	private final static int SLOT_SECOND = 1;
	
	public enum Carrier {
		NONE, UNKNOWN, CM, CU, CT
	}
	
	/**
	 * 获取运营商信息
	 */
	public static Carrier getCarrier(Context ctx) {
		Carrier carrier = Carrier.UNKNOWN;
		
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// NONE means no ready SIM or an empty operator code. UNKNOWN remains for a non-empty code
		// matching none of the listed values.
		if (hasSim(tm)) {
			String imsi = getSimOperator(tm);
			if (!TextUtils.isEmpty(imsi)) {
				if ("46000".equals(imsi) || "46002".equals(imsi) || "46007".equals(imsi)) {
					//中国移动
					carrier = Carrier.CM;
				} else if ("46001".equals(imsi)) {
					//中国联通
					carrier = Carrier.CU;
				} else if ("46003".equals(imsi)) {
					//中国电信
					carrier = Carrier.CT;
				}
			} else {
				carrier = Carrier.NONE;
			}
		} else {
			carrier = Carrier.NONE;
		}
		
		return carrier;
	}
	
	/*
	 * 获取SIM卡运营商代码（MCC+MNC）
	 */
	public static String getSimOperator(TelephonyManager tm) {
		String imsi = "";
		if (hasSim(tm)) {
			imsi = tm.getSimOperator();
			
			if (TextUtils.isEmpty(imsi)) {
				// 回退到第二个卡槽
				try {
					// The long subscription id is narrowed to int for the int parameter; if the
					// lookup fails, getSubId supplies 0.
					imsi = (String) ReflectUtils.invokeMethod(tm, "getSimOperator", new Class<?>[] { int.class }, new Object[]{ (int) getSubId(1) });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return imsi;
	}
	
	/**
	 * 获取运营商信息
	 */
	public static String getSimOperatorFromContext(Context ctx) {
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return getSimOperator(tm);
	}
	
	/**
	 * 判断是否能用SIM卡
	 */
	public static boolean hasSim(TelephonyManager tm) {
		
		if (isSimReady(tm, SLOT_FIRST) || isSimReady(tm, SLOT_SECOND)) {
			return true;
		}
		return false;
	}
	
	public static boolean isSimReady(TelephonyManager tm, int slotId) {
		boolean isReady = false;
		try {
			// Any exception, for example the method being absent, leaves isReady false for that
			// slot.
			int simState = (Integer) Reflector.on(tm).call("getSimState", new Class<?>[] { int.class }, new Object[] { slotId }).get();
			isReady = TelephonyManager.SIM_STATE_READY == simState;
			Log.v(TelephonyManager.class.getSimpleName(), "slotId " + slotId + " getSimState " + simState);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isReady;
	}
	
	/**
	 * 判断是否能用SIM卡
	 */
	public static boolean hasSimCard(Context ctx) {
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return hasSim(tm);
	}
	
	private static long getSubId(int slotId) {

		try {
			Object subIds = Reflector.on("android.telephony.SubscriptionManager").call("getSubId", new Class[] { int.class }, new Object[] { slotId }).get();
			// The call result is treated as an int array and only its first element is used. A
			// null or empty array, or an exception, yields 0.
			if (subIds != null && ((int[]) subIds).length > 0) {
				return ((int[]) subIds)[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}

}
