/*
 * Tests the personal center screen: its header shows the signed-in user, and the other rows start
 * their screens. open builds the activity and waits for the header. opened taps a row and returns
 * the intent it started, and screen resolves that intent through the package manager to the
 * activity class it maps to. After each test the mall token, the account info and the cached
 * account token are cleared, so one test's session does not carry into the next.
 */
package com.meizu.flyme.mall.modules.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.account.auth.AccountTokenRequest;
import com.meizu.flyme.mall.account.mall.AccountInfoStore;
import com.meizu.flyme.mall.account.mall.MallTokenStore;
import com.meizu.flyme.mall.modules.collection.CollectionActivity;
import com.meizu.flyme.mall.modules.hybrid.MallHybridActivity;
import com.meizu.flyme.mall.modules.order.list.OrdersActivity;
import com.meizu.flyme.mall.modules.personalcenter.component.view.EntryItem;
import com.meizu.flyme.mall.modules.setting.SettingActivity;
import com.meizu.flyme.mall.modules.userAddress.manager.AddressManagerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @After
    public void stopServer() {
        MallTokenStore.clearToken();
        AccountInfoStore.clearAccountInfo();
        AccountTokenRequest.clearCachedToken();
    }

    /** Opened from the home title bar's user button; a tap on the logged-out header signs in. */
    @Test
    public void aTapOnTheHeaderSignsInAndShowsTheNicknameAndTheRowsOpenTheirScreens() {
        TestShop.signIn();
        // The screen still shows the not-logged-in title after TestShop.signIn, until the header
        // is tapped.
        PersonalCenterActivity activity = open();
        EntryItem header = (EntryItem) activity.findViewById(R.id.personal_message);
        assertEquals(activity.getString(R.string.not_logined), header.getTitle());

        header.performClick();
        // The tap logs in against the server. Afterwards the stored mall token maps to uid 10001
        // in the store.
        TestShop.waitFor(() -> "Lin Xiaomei".equals(header.getTitle()));
        assertEquals(10001L, server.store().userByToken(MallTokenStore.getToken()).uid);

        assertEquals(OrdersActivity.class.getName(), screen(activity, opened(activity, R.id.orders)));
        assertEquals(CollectionActivity.class.getName(), screen(activity, opened(activity, R.id.collections)));
        assertEquals(AddressManagerActivity.class.getName(), screen(activity, opened(activity, R.id.receipt_address)));
        assertEquals(SettingActivity.class.getName(), screen(activity, opened(activity, R.id.setting)));
        // Feedback opens a hybrid page, and its survey link travels in the param query parameter
        // of the intent's data.
        Intent feedback = opened(activity, R.id.feedback);
        assertEquals(MallHybridActivity.class.getName(), screen(activity, feedback));
        assertEquals("http://wj.shop.example/survey?id=1709&hash=CS5S", feedback.getData().getQueryParameter("param"));
    }

    /** A shop session from before shows the profile at once; with no nickname the uid stands. */
    @Test
    public void aHeldSessionShowsTheProfileAtOnceAndTheUidWithoutANickname() {
        // A system account named by its uid, plus a mall token from the store, stand for a session
        // held before the screen opens, so no sign-in tap is made.
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(
                new Account("10002", TestShop.ACCOUNT_TYPE), null, null);
        MallTokenStore.setToken(server.store().login("system-token-10002"));

        PersonalCenterActivity activity = open();
        EntryItem header = (EntryItem) activity.findViewById(R.id.personal_message);
        // This profile has no nickname, so the header uses the uid, 10002, as its title.
        TestShop.waitFor(() -> "10002".equals(header.getTitle()));
        assertEquals(10002L, AccountInfoStore.getAccountInfo().getUid());
    }

    private static PersonalCenterActivity open() {
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class,
                PersonalCenterActivity.newIntent("desktop", "index")).setup().get();
        // The tests cast and use the header right after open returns, so this waits until the view
        // exists.
        TestShop.waitFor(() -> activity.findViewById(R.id.personal_message) != null);
        return activity;
    }

    /** Taps a row: the intent it starts. */
    private static Intent opened(PersonalCenterActivity activity, int row) {
        // LinkJumper drops a jump that follows another within half a second (of the wall clock).
        long end = System.currentTimeMillis() + 600;
        // Waiting 600 ms puts each row tap outside that half-second window, with 100 ms to spare.
        TestShop.waitFor(() -> System.currentTimeMillis() > end);
        activity.findViewById(row).performClick();
        // getNextStartedActivity removes each intent as it returns it, so one row's intent can
        // never be read for the next tap.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen of the manifest an intent opens. */
    private static String screen(PersonalCenterActivity activity, Intent intent) {
        // resolveActivity returns null when nothing matches, so a row intent that no activity
        // handles fails here with a NullPointerException.
        return activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }
}
