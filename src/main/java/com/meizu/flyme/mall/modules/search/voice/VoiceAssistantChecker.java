/*
 * Decides whether voice search can be offered. It checks that the voice assistant package is
 * installed at or above a minimum version code and that some service answers its action. The
 * version code is looked up once and cached in a static field shared by all callers.
 */
package com.meizu.flyme.mall.modules.search.voice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class VoiceAssistantChecker {
    public static final String LIFE_PACKAGE = "com.meizu.media.life";
    public static final String LOG_TAG = "SearchManager";
    public static final int MIN_VERSION_CODE = 510;
    public static final String VOICE_ASSISTANT_PACKAGE = "com.meizu.voiceassistant";
    public static final String VOICE_SERVICE_ACTION = "com.meizu.voiceassistant.support.IVoiceAssistantService";
    private static int cachedVersionCode = 0;

    public static boolean isAvailable(Context context) {
        // A lookup that yields 0, as when the package is missing and the exception is swallowed,
        // is not cached, so it is retried on the next call.
        if (cachedVersionCode == 0) {
            cachedVersionCode = getVersionCode(context);
            Log.d(LOG_TAG, "current voice assistant version code is " + cachedVersionCode);
        }
        // Example: version 509 returns false without querying services; 510 or more also needs at
        // least one matching service.
        return cachedVersionCode >= MIN_VERSION_CODE ? isVoiceServiceExist(context) : false;
    }

    private static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(VOICE_ASSISTANT_PACKAGE, 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static boolean isVoiceServiceExist(Context context) {
        boolean exist = false;
        try {
            Intent intent = new Intent(VOICE_SERVICE_ACTION);
            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 4);
            if (list != null && list.size() > 0) {
                exist = true;
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "isVoiceServiceExist:" + e.toString());
        }
        return exist;
    }
}
