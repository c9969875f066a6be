/*
 * Robolectric tests for the app's push receiver. The test plays the push service by broadcasting
 * through MzPushMessageReceiver's message action and then idling the main looper so the broadcast
 * is delivered. A JSON message whose uid matches the signed-in user becomes one notification whose
 * content intent resolves to the activity for its link. A message for another uid, or plain text
 * with no account signed in, shows nothing.
 */
package com.meizu.flyme.mall.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.personalcenter.PersonalCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class MallPushReceiverTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    /** The app's first screen registers push; a message for the signed-in user shows its notification. */
    @Test
    public void registersAndShowsTheSignedInUsersMessageThatOpensItsLink() {
        TestShop.signIn();
        // Opening the personal center as the first screen is what registers push here. The wait
        // below needs a push id.
        Context context = Robolectric.buildActivity(PersonalCenterActivity.class,
                PersonalCenterActivity.newIntent("desktop", "index")).setup().get();
        TestShop.waitFor(() -> PushManager.getPushId(context) != null);

        // The uid is that of the signed-in user, 10001, so the message is shown.
        push("10001", "flyme://store.example/goods/detail?goods_id=1001");

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("到货提醒", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The PendingIntent's saved intent is resolved through the package manager, which shows
        // that the link opens goods detail.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(GoodsDetailActivity.class.getName(),
                context.getPackageManager().resolveActivity(opens, 0).activityInfo.name);
    }

    @Test
    public void aMessageForAnotherUserIsDropped() {
        TestShop.signIn();
        // The same message with uid 10002 produces no notification.
        push("10002", "flyme://store.example/goods/detail?goods_id=1001");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aPlainTextMessageWithNoAccountSignedInIsDropped() {
        Context app = RuntimeEnvironment.getApplication();
        // The body is plain text, not JSON, and no account is signed in.
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_MESSAGE, "新品今晚开售"));
        // Robolectric delivers the broadcast only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications().isEmpty());
    }

    /** Plays the push service: delivers a through message to the app's receiver. */
    private static void push(String uid, String link) {
        // The JSON body carries uid, title, message and link. The notification's title is taken
        // from "title".
        JSONObject message = new JSONObject();
        message.put("uid", uid);
        message.put("title", "到货提醒");
        message.put("message", "您关注的商品已到货");
        message.put("link", link);
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_MESSAGE, message.toJSONString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
