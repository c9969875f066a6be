/*
 * Registers with the push service when no push id is stored yet, and otherwise only checks
 * notification messages. MallPushReceiver passes the same APP_ID and APP_KEY to checkPush and
 * switchPush.
 */
package com.meizu.flyme.mall.push;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;

public class PushRegistrar {
    public static final String APP_ID = "YOUR_PUSH_APP_ID";
    public static final String APP_KEY = "YOUR_PUSH_APP_KEY";

    public static void registerPush(Context context) {
        String pushId = PushManager.getPushId(context);
        if (TextUtils.isEmpty(pushId)) {
            PushManager.register(context, APP_ID, APP_KEY);
        } else {
            PushManager.checkNotificationMessage(context);
        }
    }
}
