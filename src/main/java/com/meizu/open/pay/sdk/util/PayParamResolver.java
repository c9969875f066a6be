/*
 * Answers string parameter requests by key. Channel availability comes from PayChannelManager's
 * current channel names, and device and SIM values come from DeviceInfo and SimUtils using the
 * activity. The remaining keys get fixed strings, and unknown keys get an empty string.
 */
package com.meizu.open.pay.sdk.util;

import android.app.Activity;

import com.meizu.open.pay.sdk.channel.PayChannel;
import com.meizu.open.pay.sdk.channel.PayTypeConstants;
import com.meizu.open.pay.sdk.util2.DeviceInfo;
import com.meizu.open.pay.sdk.util2.SimUtils;

import java.util.Set;

public class PayParamResolver {

	public static final String KEY_AVAILABLE_PAY_TYPE = "available_pay_type";
	public static final String KEY_CLIENT_WEIXIN_PAY_TYPE = "client_weixin_pay_type";
	public static final String KEY_WEIXIN_CLIENT_WAY = "weixin_client_way";
	public static final String KEY_CLIENT_SMS_PAY_TYPES = "client_sms_pay_types";
	public static final String KEY_SIM_OP_CODE = "sim_op_code";
	public static final String KEY_IMEI = "imei";
	public static final String KEY_IMSI = "imsi";
	public static final String KEY_MAC = "mac";
	public static final String KEY_SN = "sn";
	public static final String KEY_LBS = "lbs";
	public static final String KEY_OPEN_PAY_VERSION = "open_pay_version";
	
	/**
	 * key must be non-null, since a switch on a null String throws NullPointerException.
	 */
	public static String getParam(Activity activity, String key) {
		switch(key) {
		case KEY_AVAILABLE_PAY_TYPE:
			return PayChannel.buildAvailablePayTypes();
		// NOWPAY is always listed; WEIXIN is added only when that channel name is registered.
		case KEY_CLIENT_WEIXIN_PAY_TYPE:
                Set<String> channelNames = com.meizu.pay_base_channel.PayChannelManager.getChannelNames();
                if (channelNames.contains(PayTypeConstants.WEIXIN_TYPE)) {
                    return "NOWPAY|WEIXIN";
                } else {
                    return "NOWPAY";
                }
		case KEY_WEIXIN_CLIENT_WAY:
			return "WX_ACCOUNT";
		// Returns "UPAY3" only when that channel is registered, and an empty string otherwise.
		case KEY_CLIENT_SMS_PAY_TYPES:
                Set<String> channelNames2 = com.meizu.pay_base_channel.PayChannelManager.getChannelNames();
                if (channelNames2.contains(PayTypeConstants.UPAY3_TYPE)) {
                    return "UPAY3";
                }
                return "";
        case KEY_SIM_OP_CODE:
			return SimUtils.getSimOperatorFromContext(activity);
		// The imei key maps to getSecondaryDeviceId, while the sn key below maps to getDeviceId.
		case KEY_IMEI:
			return DeviceInfo.getSecondaryDeviceId(activity);
         case KEY_IMSI:
             return DeviceInfo.getImsi(activity);
        case KEY_MAC:
        	return DeviceInfo.getMacAddress(activity);
        case KEY_SN:
        	return DeviceInfo.getDeviceId(activity);
        // The lbs key is answered with an empty string, the same as an unknown key.
        case KEY_LBS:
            return "";
        case KEY_OPEN_PAY_VERSION:
            return "102";
		default:
			return "";
		}
	}

}
