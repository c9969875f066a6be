package com.meizu.flyme.mall.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.account.mall.MallTokenStore;
import com.meizu.flyme.mall.modules.collection.CollectionActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The login gate on a screen that needs it (the collection screen, as the personal center opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @After
    public void stopServer() {
        MallTokenStore.clearToken();
    }

    @Test
    public void withTheSystemAccountTheScreenSignsInToTheShopAndStarts() {
        TestShop.signIn();

        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class,
                CollectionActivity.createIntent("desktop", "user")).setup().get();
        TestShop.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);

        assertEquals(10001L, server.store().userByToken(MallTokenStore.getToken()).uid);
        assertFalse(activity.isFinishing());
    }

    /**
     * On a device the account app's authenticator answers with its login screen; here none is
     * installed for com.meizu.account, so the token request fails and the gate closes the screen.
     */
    @Test
    public void withoutAnAccountTheScreenClosesBeforeItsPage() {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class,
                CollectionActivity.createIntent("desktop", "user")).setup().get();
        TestShop.waitFor(activity::isFinishing);

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertNull(MallTokenStore.getToken());
    }
}
