// Stand-in for the maker's push SDK (com.meizu.cloud.pushsdk): registering gives a push id kept in
// SharedPreferences, the two switches (0 notification, 1 through message) are kept there too, and
// each answer goes to the app's MzPushMessageReceiver as a broadcast. No push server is reached.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {
    private static final String PREFS_NAME = "com.meizu.cloud.pushsdk";
    private static final String KEY_PUSH_ID = "push_id";
    private static final String KEY_SWITCH = "switch_";
    private static final int TYPE_NOTIFICATION = 0;
    private static final int TYPE_THROUGH_MESSAGE = 1;

    /**
     * appId and appKey go unused here, whereas the real SDK sends them to its push server to
     * register the app.
     */
    public static void register(Context context, String appId, String appKey) {
        String pushId = getPushId(context);
        if (TextUtils.isEmpty(pushId)) {
            pushId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_PUSH_ID, pushId).apply();
        }
        context.sendBroadcast(intent(context, MzPushMessageReceiver.ACTION_REGISTER_STATUS)
                .putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, pushId));
    }

    public static String getPushId(Context context) {
        return prefs(context).getString(KEY_PUSH_ID, null);
    }

    /**
     * The stand-in holds no undelivered notification messages.
     */
    public static void checkNotificationMessage(Context context) {
    }

    public static void checkPush(Context context, String appId, String appKey, String pushId) {
        sendPushStatus(context);
    }

    /**
     * appId, appKey and pushId go unused too; the switch is only stored on the device, not sent to
     * the server.
     */
    public static void switchPush(Context context, String appId, String appKey, String pushId, int type, boolean on) {
        prefs(context).edit().putBoolean(KEY_SWITCH + type, on).apply();
        sendPushStatus(context);
    }

    private static void sendPushStatus(Context context) {
        SharedPreferences prefs = prefs(context);
        context.sendBroadcast(intent(context, MzPushMessageReceiver.ACTION_PUSH_STATUS)
                .putExtra(MzPushMessageReceiver.EXTRA_SWITCH_NOTIFICATION, prefs.getBoolean(KEY_SWITCH + TYPE_NOTIFICATION, true))
                .putExtra(MzPushMessageReceiver.EXTRA_SWITCH_THROUGH_MESSAGE, prefs.getBoolean(KEY_SWITCH + TYPE_THROUGH_MESSAGE, true)));
    }

    private static Intent intent(Context context, String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
