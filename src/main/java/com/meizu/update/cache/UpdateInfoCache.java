/*
 * Caches the raw text of the latest update-check response in the preferences from
 * PushSettings.getPreferences, under a single key, and rebuilds an UpdateInfo from it on request.
 * Saving stores the string unparsed, and reading parses it with UpdateInfoParser against the
 * calling app's package name.
 */
package com.meizu.update.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meizu.update.UpdateInfo;
import com.meizu.update.UpdateInfoParser;
import com.meizu.update.push.PushSettings;

import org.json.JSONException;

public class UpdateInfoCache {
	private static final String LAST_CHECK_UPDATE_INFO_KEY = "last_check_update_info_data";

	/**
	 * Returns null when nothing is stored or the text fails to parse as JSON; the parse error is
	 * only printed.
	 */
	public static final UpdateInfo getLastUpdateInfo(Context mContext){
		UpdateInfo updateInfo = null;
		String data = readLastUpdateInfoData(mContext);
		if(!TextUtils.isEmpty(data)){
			try {
				updateInfo = UpdateInfoParser.parseUpdateInfo(data,mContext.getPackageName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return updateInfo;
	}
	
	public static final void saveLastUpdateInfo(Context mContext,String data){
		PushSettings.getPreferences(mContext).edit().putString(LAST_CHECK_UPDATE_INFO_KEY, data).apply();
	}

	private static final String readLastUpdateInfoData(Context context) {
		SharedPreferences sp = PushSettings.getPreferences(context);
		return sp == null ?null: sp.getString(LAST_CHECK_UPDATE_INFO_KEY, null);
	}

	public static final void clearLastUpdateInfo(Context mContext){
		SharedPreferences sp = PushSettings.getPreferences(mContext);
		// Putting null through SharedPreferences removes the key, so a later read finds no data.
		sp.edit().putString(LAST_CHECK_UPDATE_INFO_KEY, null).apply();
	}
}
