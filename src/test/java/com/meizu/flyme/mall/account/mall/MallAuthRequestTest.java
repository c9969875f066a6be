package com.meizu.flyme.mall.account.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import com.meizu.flyme.mall.TestShop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class MallAuthRequestTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Test
    public void exchangesTheSystemTokenForAShopTokenAndDropsItWhenTheAccountGoes() {
        Account account = TestShop.signIn();

        String token = MallAuthRequest.create().execute(false);

        assertEquals(token, MallTokenStore.getToken());
        // 10001 is TestShop.UID, the account signIn added, so the shop token belongs to that user.
        assertEquals(10001L, server.store().userByToken(token).uid);

        // Signing out on the device: the account goes and the system tells the manifest's receiver.
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(account);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        // Idling the main looper delivers the broadcast to its receiver before the token is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MallTokenStore.hasToken());
    }

    @Test
    public void withoutASystemAccountThereIsNoShopToken() {
        // No account was added in this test, so there is no system token to exchange.
        assertNull(MallAuthRequest.create().execute(false));
        assertTrue(!MallTokenStore.hasToken());
    }
}
