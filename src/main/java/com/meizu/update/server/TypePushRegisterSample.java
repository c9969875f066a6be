/*
 * Sends a signed request that subscribes or unsubscribes the running app to push types.
 * registerTypePush gathers device details from DeviceInfo, builds a JSON body with one entry per
 * type, signs the body text with DeviceInfo.computeSign, posts body and sign as form pairs through
 * HttpClient2, and returns true only when the reply code is 200.
 */
package com.meizu.update.server;

import android.content.Context;
import android.util.Pair;

import com.meizu.update.ServerConfig;
import com.meizu.update.util.DeviceInfo;
import com.meizu.update.util.HttpClient2;
import com.meizu.update.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypePushRegisterSample {

	/**
	 * Built once when the class loads, from ServerConfig.baseUrl.
	 */
	private static final String registerUrl = ServerConfig.baseUrl + "/subscription/registerTypeWithSign";

	private Context context;
	
	public TypePushRegisterSample(Context context) {
		this.context = context;
	}

	/**
	 * 为子服务按type订阅或取消订阅推送
	 * @param types 如["push"]
	 * @param subscribe true订阅， false取消订阅
	 */
	public boolean registerTypePush(String serviceToken, String[] types, boolean subscribe) {
		// Stays false on a JSONException, a null response or a non-200 code; other exceptions are
		// not caught here.
		boolean success = false;
		try {
			String imei = DeviceInfo.getImei(context);
			String deviceType = DeviceInfo.getDeviceType(context);
			String sn = DeviceInfo.getSn(context);
			String firmware = DeviceInfo.getFirmware(context);
			String sysVer = DeviceInfo.getSysVer(context);
			String serviceName = context.getPackageName();
			String version = DeviceInfo.getVersion(context);

			JSONArray services = new JSONArray();
			// Example: subscribe true with types ["push"] gives [{"type":"push","subStatus":1}].
			// An empty array still sends a request, while a null array throws
			// NullPointerException.
			int subStatus = subscribe ? 1 : 0;
			for (String type: types) {
				JSONObject service = new JSONObject();
				service.put("type", type);
				service.put("subStatus", subStatus);
				services.put(service);
			}
			
			JSONObject obj = new JSONObject();
			obj.put("deviceType", deviceType);
			obj.put("firmware", firmware);
			obj.put("sysVer", sysVer);
			obj.put("imei", imei);
			obj.put("sn", sn);
			obj.put("serviceToken", serviceToken);
			obj.put("serviceName", serviceName);
			obj.put("version", version);
			obj.put("services", services);

			obj.put("services", services);
			String subservices = obj.toString();

			// The sign covers the exact JSON text sent as subservices plus the fixed suffix, so
			// that text must not change after signing.
			StringBuffer sb = new StringBuffer();
			sb.append(subservices);
			sb.append("SIGN_SECRET_PLACEHOLDER");
			String signtxt = sb.toString();
			String sign = DeviceInfo.computeSign(signtxt);
			
			List<Pair<String,String>> params = new ArrayList<Pair<String,String>>();
	        params.add(new Pair<String,String>("subservices", subservices));
	        params.add(new Pair<String,String>("sign", sign));
			String resp = HttpClient2.post(registerUrl, params);
			if (resp != null) {
				// A reply missing "reply" or "code" throws JSONException, which is caught below
				// and yields false.
				JSONObject respObj = new JSONObject(resp);
				JSONObject replyObj = respObj.getJSONObject("reply");
				int code = replyObj.getInt("code");
				if (code == 200) {
					success = true;				
					Logger.info("register type push success");
				} else {
					Logger.error("register type push failed: " + resp);
				}
			} else {
				Logger.error("register type push response null");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}


}
