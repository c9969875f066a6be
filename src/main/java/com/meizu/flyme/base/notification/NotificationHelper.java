/*
 * Fluent wrapper around Notification.Builder: each setter changes the single builder held by the
 * helper and returns the helper, and show() posts the built notification under a caller-chosen id.
 * The static cancel methods need no helper instance. Because the builder is kept, calling show()
 * again reuses every earlier setting.
 */
package com.meizu.flyme.base.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class NotificationHelper {

    private Context appContext;
    private Notification.Builder builder;

    private NotificationHelper(@NonNull Context ctx) {
        // Only the application context is kept, so a helper that outlives an activity does not
        // hold on to it.
        appContext = ctx.getApplicationContext();
        builder = new Notification.Builder(appContext);
    }

    public static NotificationHelper create(Context ctx) {
        return new NotificationHelper(ctx);
    }


    public NotificationHelper setTicker(String ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public NotificationHelper setSmallIcon(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    public NotificationHelper setTitle(String contentTitle) {
        builder.setContentTitle(contentTitle);
        return this;
    }

    public NotificationHelper setContent(String contentText) {
        builder.setContentText(contentText);
        return this;
    }

    public NotificationHelper setLargeIconResId(int largeIconResId) {
        // decodeResource returns null when the resource can't be decoded, and that null clears the
        // large icon.
        return setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), largeIconResId));
    }

    public NotificationHelper setLargeIcon(Bitmap largeIcon) {
        builder.setLargeIcon(largeIcon);
        return this;
    }

    /**
     * Has the same effect as setSmallIcon.
     */
    public NotificationHelper setSmallIconResId(int smallIconResId) {
        builder.setSmallIcon(smallIconResId);
        return this;
    }

    public NotificationHelper setWhen(long when) {
        builder.setWhen(when);
        return this;
    }

    public NotificationHelper setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /**
     * 添加点击后的动作
     *
     * @param contentIntent 动作通过的意图
     */
    public NotificationHelper setContentIntent(PendingIntent contentIntent) {
        builder.setContentIntent(contentIntent);
        return this;
    }

    /**
     * 添加点击后打开网页的动作
     *
     * @param request_id 暂未用到
     * @param clickUrl   为空时不设置点击动作
     */
    public NotificationHelper setClickUrl(int request_id, String clickUrl) {
        // A null or empty URL leaves any earlier content intent in place.
        if (!TextUtils.isEmpty(clickUrl)) {
            // 添加点击动作
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(clickUrl));
            // Uses request code 0 with FLAG_UPDATE_CURRENT. Intents for the same URL share one
            // PendingIntent, while different URLs produce distinct ones, because the data takes
            // part in intent matching.
            builder.setContentIntent(PendingIntent.getActivity(this.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return this;
    }

    public void show(int activityId) {
        // Each show requests the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notify = builder.build();
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the visible notification; pass this id to
        // cancel to remove it.
        manager.notify(activityId, notify);
    }


    /**
     * 取消指定 id 的通知
     *
     * @param appContext
     * @param request_id
     */
    public static void cancel(Context appContext, int request_id) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(request_id);
    }

    /**
     * Removes every notification this app has posted, not only those shown through this class.
     */
    public static void cancelAll(Context appContext) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

}
