/*
 * Calls LinkJumper.jumpWithSources through the Robolectric application and reads back the intents
 * it starts. The app's own flyme links gain the two source parameters and stay in the app's
 * package. bridgeLink links open targetUri in targetPackage with targetParams as extras. Other
 * schemes are refused, as are bridge links without a target package, links pointing at
 * RefundsModeActivity in the app, and an immediate repeat. The last two tests follow start_action
 * and back_action through MallHybridActivity, from its first intent and from onNewIntent.
 */
package com.meizu.flyme.base.hybrid.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meizu.flyme.mall.modules.aftersales.refunds.activity.RefundsModeActivity;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.hybrid.MallHybridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LinkJumperTest {

    /**
     * The inner URL is encoded so that its own slashes and colon stay inside the single param
     * value.
     */
    private static final String PAGE = "flyme://mall.shop.example/h5page/url?param=" + Uri.encode("http://wj.shop.example/survey");

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheLastJump() {
        // lastJumpTime is the static that refuses rapid repeats; zeroing it keeps an earlier
        // test's jump from blocking the first jump here.
        ReflectionHelpers.setStaticField(LinkJumper.class, "lastJumpTime", 0L);
    }

    @Test
    public void opensTheAppsOwnLinksAndBridgeLinksToOtherApps() throws Exception {
        assertTrue(LinkJumper.jumpWithSources(app, "flyme://store.example/goods/detail?goods_id=1001", "push", "index"));
        Intent own = shadowOf(app).getNextStartedActivity();
        // The source arguments are appended after the existing query as app_source=push and
        // page_source=index.
        assertEquals("flyme://store.example/goods/detail?goods_id=1001&app_source=push&page_source=index", own.getDataString());
        assertEquals(app.getPackageName(), own.getPackage());
        // Resolving through the package manager shows that the manifest maps this link to
        // GoodsDetailActivity.
        assertEquals(GoodsDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(own, 0).activityInfo.name);

        // Without this pause the second jump would follow the first at once and be refused, as the
        // repeat of PAGE is in the next test; 600 ms is enough to pass that gate.
        Thread.sleep(600);
        assertTrue(LinkJumper.jumpWithSources(app, "flyme://mall.shop.example/bridgeLink?targetUri=" + Uri.encode("tel:10086")
                + "&targetPackage=com.android.dialer&targetParams=" + Uri.encode("from=mall&order=1"), "push", "index"));
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("tel:10086", other.getDataString());
        assertEquals("com.android.dialer", other.getPackage());
        // targetParams is read as a query string and each pair becomes a string extra:
        // from=mall&order=1 yields from="mall" and order="1".
        assertEquals("mall", other.getStringExtra("from"));
        assertEquals("1", other.getStringExtra("order"));
    }

    @Test
    public void refusesOtherSchemesBridgeLinksWithoutATargetAppOrToAHiddenScreenAndRapidRepeats() {
        assertFalse(LinkJumper.jumpWithSources(app, "https://store.example/goods/detail?goods_id=1001", "push", "index"));
        // The bridge link carries a target URI but no targetPackage, and is refused.
        assertFalse(LinkJumper.jumpWithSources(app, "flyme://mall.shop.example/bridgeLink?targetUri=tel%3A10086", "push", "index"));
        assertFalse(LinkJumper.jumpWithSources(app, "flyme://mall.shop.example/bridgeLink?targetClass="
                + RefundsModeActivity.class.getName() + "&targetPackage=" + app.getPackageName(), "push", "index"));
        assertTrue(LinkJumper.jumpWithSources(app, PAGE, "push", "index"));
        // The same link straight after an accepted one is refused.
        assertFalse(LinkJumper.jumpWithSources(app, PAGE, "push", "index"));
        shadowOf(app).getNextStartedActivity();
        // Across the five calls only one activity was started: the first read takes PAGE's intent,
        // and the second finds nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLinksStartActionClearsTheOtherScreensAndItsBackActionGoesHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.newIntent("push", "index")).setup().get();
        // clearAll is expected to finish the other screens once the page starts; back_action=home
        // decides what its back press does.
        LinkJumper.jumpWithSources(home, PAGE + "&start_action=clearAll&back_action=home", "push", "index");
        ActivityController<MallHybridActivity> page = Robolectric.buildActivity(MallHybridActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        assertTrue(home.isFinishing());
        assertFalse(page.get().isFinishing());

        page.get().onBackPressed();
        Intent back = shadowOf(page.get()).getNextStartedActivity();
        // With back_action=home, a back press starts the home link with only
        // FLAG_ACTIVITY_CLEAR_TOP set, and the page finishes.
        assertEquals("mallapp://mall.example/home", back.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void aNewIntentsStartActionRunsOnTheScreenItReaches() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.newIntent("push", "index")).setup().get();
        ActivityController<MallHybridActivity> page = Robolectric.buildActivity(MallHybridActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))).setup();
        // A link without start_action leaves the home screen running.
        assertFalse(home.isFinishing());

        // The second link reaches the already created page through onNewIntent, and its clearAll
        // finishes home from there.
        page.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE + "&start_action=clearAll")));
        assertTrue(home.isFinishing());
    }
}
