// Stand-in for the maker's push SDK (com.meizu.cloud.pushsdk): the receiver the app extends. It
// turns the stand-in's broadcasts (PushManager's answers, and messages sent by whoever plays the
// push service, such as a test) into the callbacks. The manifest lists the app's receiver with
// these actions.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_STATUS = "com.meizu.cloud.pushsdk.action.REGISTER_STATUS";
    public static final String ACTION_PUSH_STATUS = "com.meizu.cloud.pushsdk.action.PUSH_STATUS";
    public static final String ACTION_MESSAGE = "com.meizu.cloud.pushsdk.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.meizu.cloud.pushsdk.action.NOTIFICATION_ARRIVED";

    public static final String EXTRA_PUSH_ID = "push_id";
    public static final String EXTRA_SWITCH_NOTIFICATION = "switch_notification";
    public static final String EXTRA_SWITCH_THROUGH_MESSAGE = "switch_through_message";
    /** Body of a through message. */
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    /** The sender's own JSON that travels with a notification. */
    public static final String EXTRA_SELF_DEFINE_CONTENT = "self_define_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTER_STATUS.equals(action)) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra(EXTRA_PUSH_ID)));
        } else if (ACTION_PUSH_STATUS.equals(action)) {
            onPushStatus(context, new PushSwitchStatus(intent.getBooleanExtra(EXTRA_SWITCH_NOTIFICATION, true),
                    intent.getBooleanExtra(EXTRA_SWITCH_THROUGH_MESSAGE, true)));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                    intent.getStringExtra(EXTRA_SELF_DEFINE_CONTENT));
        }
    }

    /**
     * Older form of onRegisterStatus; the stand-in answers a registration through onRegisterStatus
     * only.
     */
    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public abstract void onMessage(Context context, String message);

    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }
}
