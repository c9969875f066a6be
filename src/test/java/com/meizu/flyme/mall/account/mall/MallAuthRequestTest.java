package com.meizu.flyme.mall.account.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.meizu.flyme.base.observers.account.AccountChangeObserver;
import com.meizu.flyme.mall.TestShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MallAuthRequestTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void exchangesTheSystemTokenForAShopTokenAndDropsItWhenTheAccountGoes() {
        Account account = TestShop.signIn();

        String token = MallAuthRequest.create().execute2(false);

        assertEquals(token, MallTokenStore.getToken());
        assertEquals(10001L, server.store().userByToken(token).uid);

        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(account);
        AccountChangeObserver.getInstance(RuntimeEnvironment.getApplication()).onAccountChanged();
        assertFalse(MallTokenStore.hasToken());
    }

    @Test
    public void withoutASystemAccountThereIsNoShopToken() {
        assertNull(MallAuthRequest.create().execute2(false));
        assertTrue(!MallTokenStore.hasToken());
    }
}
