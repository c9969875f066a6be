/*
 * Robolectric tests that drive the settings screen against the server rule: the push switch, the
 * update check with its summary text, what happens offline, and the hidden developer row. Each
 * test opens the screen through open(), which stores the controller and waits until both the push
 * switch view and a push id exist. The @Before and @After methods share the network field, so a
 * test that goes offline leaves the next one with the connectivity it found. setNetwork changes
 * the shadow connectivity manager and also hands NetStatusObserver a connectivity intent, because
 * the app learns of a change only through that observer.
 */
package com.meizu.flyme.mall.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.setting.prefs.PushPrefs;
import com.meizu.flyme.mall.modules.setting.view.SwitchItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    /**
     * Set by open(), which every test here calls before stopServer destroys the activity through
     * it.
     */
    private ActivityController<SettingActivity> controller;
    /**
     * The active network as it was before the test, so the offline test's setNetwork(null) can be
     * undone afterwards.
     */
    private NetworkInfo network;

    @Before
    public void startServer() throws Exception {
        // Read before any test body runs, so it holds the starting connectivity and not one a test
        // has changed.
        network = connectivity().getActiveNetworkInfo();
    }

    @After
    public void stopServer() {
        // Goes through setNetwork rather than the shadow alone, so the observer hears the restored
        // state as well.
        setNetwork(network);
        // The push registration runs on the app's first screen only: close this one.
        controller.destroy();
    }

    /** Opened from the personal center: push switched off, and an update check that finds 1.2.0. */
    @Test
    public void turnsPushOffAndFindsTheNewerVersion() {
        SettingActivity activity = open();
        SwitchItem push = (SwitchItem) activity.findViewById(R.id.push_switch);
        // The switch starts checked and the update row's summary shows the installed version name,
        // "1.1.0".
        assertTrue(push.isSwitchChecked());
        assertEquals("1.1.0", summary(activity));

        push.performClick();
        // Switching push off does not finish within the click, so the test polls until the switch
        // reads unchecked and only then checks the stored preference.
        TestShop.waitFor(() -> !push.isSwitchChecked());
        assertFalse(PushPrefs.isPushEnabled(activity));

        activity.findViewById(R.id.check_update).performClick();
        // The summary changes to the "has new version" text once the check's answer arrives, and
        // the dialog it opens is titled with the served version, "1.2.0".
        TestShop.waitFor(() -> activity.getString(R.string.category_has_new_version).equals(summary(activity)));
        assertEquals("1.2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // After 2 seconds of main-looper time the summary is back to the current-version text
        // formatted with "1.1.0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.category_current_version, "1.1.0"), summary(activity));
    }

    @Test
    public void offlineThePushSwitchStaysAndTheUpdateCheckAsksForANetwork() {
        SettingActivity activity = open();
        // No active network from here on. The observer is told as well, so the screen's checks see
        // the device as offline.
        setNetwork(null);

        activity.findViewById(R.id.push_switch).performClick();
        assertEquals(activity.getString(R.string.setting_no_network), ShadowToast.getTextOfLatestToast());
        // Runs pending main-looper work first, so a switch change queued by the click would show
        // up before the two asserts below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SwitchItem) activity.findViewById(R.id.push_switch)).isSwitchChecked());
        assertTrue(PushPrefs.isPushEnabled(activity));

        activity.findViewById(R.id.check_update).performClick();
        // Offline, the update check opens a dialog whose texts include the set-network message and
        // leaves the summary at "1.1.0".
        assertTrue(TestShop.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.set_network_dialog_message)));
        assertEquals("1.1.0", summary(activity));
    }

    @Test
    public void theUpdateCheckTellsTheLatestVersionAndAFailure() {
        SettingActivity activity = open();
        // Edits the package's version_code in the server's update seed, so this check answers with
        // the "latest" summary text.
        server.store().seed("update").getJSONObject("com.meizu.flyme.mall").put("version_code", 1001000);
        activity.findViewById(R.id.check_update).performClick();
        TestShop.waitFor(() -> activity.getString(R.string.category_current_version_latest).equals(summary(activity)));

        // Lets the delayed 2-second summary reset run before the second check, just as the first
        // test observes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the package's entry removed from the update seed, the next check ends in the
        // failure summary text.
        server.store().seed("update").remove("com.meizu.flyme.mall");
        activity.findViewById(R.id.check_update).performClick();
        TestShop.waitFor(() -> activity.getString(R.string.category_current_version_fail).equals(summary(activity)));
    }

    /** The hidden developer row shows after a run of quick taps on the update row. */
    @Test
    public void quickTapsOnTheUpdateRowShowTheDeveloperRow() {
        SettingActivity activity = open();
        View devConfig = activity.findViewById(R.id.dev_config);
        // Clicks are delivered with no looper time passing in between, so all of them count as
        // quick taps. Twenty leave the row hidden and the twenty-first shows it.
        for (int i = 0; i < 20; i++) {
            activity.findViewById(R.id.check_update).performClick();
        }
        assertEquals(View.GONE, devConfig.getVisibility());
        activity.findViewById(R.id.check_update).performClick();
        assertEquals(View.VISIBLE, devConfig.getVisibility());
    }

    private SettingActivity open() {
        // setup() takes the activity through create, start and resume. The controller is kept for
        // destroy() in stopServer.
        controller = Robolectric.buildActivity(SettingActivity.class, SettingActivity.createIntent("desktop", "user")).setup();
        SettingActivity activity = controller.get();
        // Waits for both the layout and a registered push id, so no test begins while registration
        // is still running.
        TestShop.waitFor(() -> activity.findViewById(R.id.push_switch) != null && PushManager.getPushId(activity) != null);
        return activity;
    }

    private static String summary(SettingActivity activity) {
        // The summary is the TextView with id setting_item_summary inside the update row, not a
        // view of its own.
        return ((TextView) activity.findViewById(R.id.check_update).findViewById(R.id.setting_item_summary)).getText().toString();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Sets the network and tells the app, as the system's connectivity broadcast does. */
    private static void setNetwork(NetworkInfo info) {
        // The shadow alone changes what getActiveNetworkInfo returns, and a null argument means no
        // network.
        shadowOf(connectivity()).setActiveNetworkInfo(info);
        // Calls the observer's onReceive directly with a CONNECTIVITY_ACTION intent, as the
        // system's broadcast would.
        NetStatusObserver.getInstance(RuntimeEnvironment.getApplication())
                .onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
