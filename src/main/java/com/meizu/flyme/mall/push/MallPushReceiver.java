/*
 * Handles push SDK callbacks. When registration reports a push id, it registers with UpdateManager
 * and runs the push checks. Switch-status reports are stored and broadcast locally only when both
 * channels agree. Notifications and pass-through messages are shown only when the payload's uid
 * matches the signed-in account name. The registration and display callbacks do nothing while
 * PermissionHelper.needsPermissionPrompt() is true. setPushEnabled sets both channel types to the
 * same value, which keeps the two flags equal so onPushStatus records them.
 */
package com.meizu.flyme.mall.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.flyme.base.notification.NotificationHelper;
import com.meizu.flyme.base.observers.account.AccountInfoHelper;
import com.meizu.flyme.base.permission.PermissionHelper;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.setting.prefs.PushPrefs;
import com.meizu.flyme.mall.util.JsonUtil;
import com.meizu.update.component.UpdateManager;

public class MallPushReceiver extends MzPushMessageReceiver {
    private static final String TAG = "MallPushReceiver";

    /**
     * These are passed to PushManager.switchPush as the channel type.
     */
    public static final int TYPE_NOTIFICATION = 0;
    public static final int TYPE_MESSAGE = 1;

    @Override
    public void onRegister(Context context, String s) {
        // Needs a non-empty push id, because checkPush is called with it.
        if (!PermissionHelper.needsPermissionPrompt() && !TextUtils.isEmpty(s)) {
            UpdateManager.registerPush(context);
            PushManager.checkNotificationMessage(context);
            PushManager.checkPush(context, PushRegistrar.APP_ID, PushRegistrar.APP_KEY, s);
        }
    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // Boolean.compare gives 0 only when both flags are equal. Example: notification on and
        // pass-through off gives a nonzero result, so nothing is stored or broadcast.
        int code = Boolean.compare(pushSwitchStatus.isSwitchNotificationMessage(), pushSwitchStatus.isSwitchThroughMessage());
        if (code == 0) {
            PushPrefs.setPushEnabled(context, pushSwitchStatus.isSwitchNotificationMessage());
            // Delivered only within the app through LocalBroadcastManager. The boolean extra
            // "state" carries the new setting.
            Intent intent = new Intent("com.meizu.flyme.mall.ACTION_SWITCH_STATE_CHANGE");
            intent.putExtra("state", pushSwitchStatus.isSwitchNotificationMessage());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if (!PermissionHelper.needsPermissionPrompt() && registerStatus != null && !TextUtils.isEmpty(registerStatus.getPushId())) {
            UpdateManager.registerPush(context);
            PushManager.checkNotificationMessage(context);
            PushManager.checkPush(context, PushRegistrar.APP_ID, PushRegistrar.APP_KEY, registerStatus.getPushId());
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onNotificationArrived(Context context, String title, String content, String extra) {
        super.onNotificationArrived(context, title, content, extra);
        if (!PermissionHelper.needsPermissionPrompt()) {
            // An unparseable extra gives a null uid. TextUtils.equals treats two nulls as equal,
            // so that uid matches when getAccountName also returns null.
            JSONObject object = JsonUtil.parseJsonObject(extra);
            String uid = object != null ? object.getString("uid") : null;
            if (TextUtils.equals(AccountInfoHelper.getAccountName(context), uid)) {
                NotificationHelper.create(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker(title)
                        .setLargeIconResId(R.mipmap.ic_launcher)
                        .setTitle(title)
                        .setContent(content)
                        .show(0);
            }
        }

    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        super.onUpdateNotificationBuilder(pushNotificationBuilder);
    }

    @Override
    public void onMessage(Context context, String s) {
        // When the update SDK consumes the message (an update notice), it is not handled here.
        if (PermissionHelper.needsPermissionPrompt() || UpdateManager.handlePushMessage(context, s)) {
            return;
        }
        JSONObject object = JsonUtil.parseJsonObject(s);
        String uid = object != null ? object.getString("uid") : null;
        // Unlike onNotificationArrived, this also needs the payload to parse into an object before
        // anything is shown.
        if (object != null && TextUtils.equals(AccountInfoHelper.getAccountName(context), uid)) {
            String title = object.getString("title");
            String message = object.getString("message");
            String link = object.getString("link");
            // The payload's title, message and link fill the notification. The link is passed as
            // the click URL, and setAutoCancel(true) is also set.
            NotificationHelper.create(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title)
                    .setLargeIconResId(R.mipmap.ic_launcher)
                    .setTitle(title)
                    .setContent(message)
                    .setClickUrl(0, link)
                    .setAutoCancel(true)
                    .show(0);
        }
    }

    /**
     * Uses the application context, so it can be called without a Context. Without a push id it
     * does nothing.
     */
    public static void setPushEnabled(boolean enabled) {
        String pushId = PushManager.getPushId(MallApplication.getAppContext());
        if (!TextUtils.isEmpty(pushId)) {
            PushManager.switchPush(MallApplication.getAppContext(),
                    PushRegistrar.APP_ID,
                    PushRegistrar.APP_KEY,
                    pushId,
                    TYPE_MESSAGE, enabled);
            PushManager.switchPush(MallApplication.getAppContext(),
                    PushRegistrar.APP_ID,
                    PushRegistrar.APP_KEY,
                    pushId,
                    TYPE_NOTIFICATION, enabled);
        }
    }
}
