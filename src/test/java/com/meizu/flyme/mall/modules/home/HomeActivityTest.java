/*
 * Exercises the home screen against the shop server: topic tabs and their sections, paging of
 * sections until an empty page, pull to refresh, the title bar's search, cart and personal-centre
 * buttons, and the notice shown while offline. Some tests first edit the server's home seed to
 * produce an empty tab, a short colour or a banner with no entries. startHome() opens the screen
 * from a launcher intent and waits for a known section, and visibleTopic() finds the topic page
 * the selected tab shows. Each test clears the network observer's static instance before it
 * starts.
 */
package com.meizu.flyme.mall.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.meizu.flyme.base.component.widget.TabImageView;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestScreens;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.article.goodsList.ArticleGoodsActivity;
import com.meizu.flyme.mall.modules.cart.CartActivity;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.home.topic.TopicFragment;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;
import com.meizu.flyme.mall.modules.personalcenter.PersonalCenterActivity;
import com.meizu.flyme.mall.modules.search.activity.SearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Before
    public void startServer() throws Exception {
        // The observer keeps the first application it saw; each test has its own.
        ReflectionHelpers.setStaticField(NetStatusObserver.class, "instance", null);
    }

    @Test
    public void showsTheTopicTabsAndEachTabsSectionsAndOpensASectionsLink() throws Exception {
        HomeActivity home = startHome();
        ActionBar bar = home.getSupportActionBar();
        // The home seed is expected to produce three topic tabs.
        assertEquals(3, bar.getTabCount());
        assertEquals("推荐", bar.getTabAt(0).getText());
        assertEquals("配件", bar.getTabAt(2).getText());
        List<String> texts = TestShop.texts(home.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("手机", "智能生活", "全部分类", "发现", "好物文章", "小星")));
        // Opens an article section, builds the article screen from the captured intent and waits
        // for its goods to show.
        TestScreens.click(home.getWindow().getDecorView(), "星云 6 一周上手体验");
        ArticleGoodsActivity article = Robolectric.buildActivity(ArticleGoodsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestShop.waitFor(() -> TestShop.texts(article.getWindow().getDecorView()).contains("星云 6 手机 64G 曜石黑"));
        Thread.sleep(600);

        // Selecting the second tab must show that tab's own sections along with its goods.
        bar.selectTab(bar.getTabAt(1));
        TestShop.waitFor(() -> TestShop.texts(home.getWindow().getDecorView()).contains("全部手机"));
        assertTrue(TestShop.texts(home.getWindow().getDecorView()).contains("星云 6 手机 64G 曜石黑"));

        ((RecyclerView) visibleTopic(home).getView().findViewById(R.id.goodsRecyclerView))
                .getChildAt(0).findViewById(R.id.goodsLayout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("flyme://store.example/goods/detail?goods_id=1001&app_source=desktop&page_source=index",
                next.getDataString());
        assertEquals(GoodsDetailActivity.class.getName(), resolve(next));
    }

    @Test
    public void loadsMoreSectionsPageByPageUntilAnEmptyPageAndRefreshesFromTheFirst() {
        HomeActivity home = startHome();
        RecyclerViewWrapper<StyleBean> list = visibleTopic(home).getListController();
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.base_recyclerview);
        // The first page gives four sections. Scrolling to the end loads a second page of three,
        // after which the footer goes.
        assertEquals(4, list.getItemCount());

        scrollToEnd(recycler);
        TestShop.waitFor(() -> list.getItemCount() == 7 && !list.hasFooter());
        assertEquals(33, list.getItems().get(6).getType());

        // The next page is empty: the footer appears and goes, and a further scroll loads nothing
        // and leaves seven items.
        scrollToEnd(recycler);
        TestShop.waitFor(() -> !list.hasFooter());
        scrollToEnd(recycler);
        assertFalse(list.hasFooter());
        assertEquals(7, list.getItemCount());

        View pull = home.findViewById(R.id.base_pull_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        TestShop.waitFor(() -> list.getItemCount() == 4);
        scrollToEnd(recycler);
        TestShop.waitFor(() -> list.getItemCount() == 7);
    }

    @Test
    public void titleBarOpensSearchCartAndPersonalCenterAndTheCartsResultReloadsTheBadge() throws Exception {
        // The badge needs a signed-in user with a shop token, so the test signs in and runs the
        // auth request before adding a cart line.
        TestShop.signIn();
        MallAuthRequest.create().execute(false);
        server.store().userByUid(10001).list("cart").add(com.alibaba.fastjson.JSON.parseObject(
                "{\"goods_id\": \"1001\", \"num\": 1, \"selected\": true}"));
        HomeActivity home = startHome();
        TabImageView cart = (TabImageView) home.findViewById(R.id.home_title_cart);
        TestShop.waitFor(cart::isBadgeShown);
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.home_title_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        cart.performClick();
        // The cart is started for a result. Clearing the store's cart and then delivering
        // RESULT_OK must make home reload the badge and hide it.
        Intent cartIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CartActivity.class.getName(), resolve(cartIntent));
        server.store().userByUid(10001).list("cart").clear();
        shadow.receiveResult(cartIntent, Activity.RESULT_OK, null);
        TestShop.waitFor(() -> !cart.isBadgeShown());

        Thread.sleep(600);
        home.findViewById(R.id.home_title_user).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), resolve(shadow.getNextStartedActivity()));
    }

    @Test
    public void showsTheNoNetworkNoticeWhileOfflineAndDropsItWhenBackOnline() {
        HomeActivity home = startHome();
        String notice = home.getString(R.string.set_network_dialog_message);

        // setNetwork changes what the connectivity manager reports and broadcasts the change, and
        // the screen is expected to react by showing the notice.
        setNetwork(false);
        TestShop.waitFor(() -> TestShop.texts(home.getWindow().getDecorView()).contains(notice));

        setNetwork(true);
        // Lets one second of main-looper time pass after going online before checking that the
        // notice is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(TestShop.texts(home.getWindow().getDecorView()).contains(notice));
    }

    @Test
    public void aTabWithoutSectionsShowsNoData() {
        // Empties the seed's guide entry under key "3", leaving the third tab with no sections.
        server.store().seed("home").getJSONObject("guide").getJSONArray("3").clear();
        HomeActivity home = startHome();
        ActionBar bar = home.getSupportActionBar();
        bar.selectTab(bar.getTabAt(2));
        TestShop.waitFor(() -> TestShop.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.topic_no_data)));
        // With no data on the page, its pull-to-refresh layout is disabled.
        assertFalse(visibleTopic(home).getView().findViewById(R.id.base_pull_refresh_layout).isEnabled());
    }

    @Test
    public void aTileWithAShortHexColourStillShows() {
        // Gives a three-digit colour to a tile in the seventh section of the first tab. That
        // section only comes with the second page, hence the scrolls before its text is checked.
        server.store().seed("home").getJSONObject("guide").getJSONArray("1").getJSONObject(6)
                .getJSONArray("contents").getJSONObject(0).put("bg_color", "#fff");
        HomeActivity home = startHome();
        RecyclerViewWrapper<StyleBean> list = visibleTopic(home).getListController();
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.base_recyclerview);
        scrollToEnd(recycler);
        TestShop.waitFor(() -> list.getItemCount() == 7 && !list.hasFooter());
        scrollToEnd(recycler);
        assertTrue(TestShop.texts(home.getWindow().getDecorView()).contains("智能好物"));
    }

    @Test
    public void aTapOnABannerWithoutEntriesOpensNothing() {
        // Empties the first section's contents, so the banner has no entry it could open.
        server.store().seed("home").getJSONObject("guide").getJSONArray("1").getJSONObject(0)
                .getJSONArray("contents").clear();
        HomeActivity home = startHome();
        visibleTopic(home).getView().findViewById(R.id.topic_item_style_2_banner).performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Starts the screen as the launcher would and waits for a known section title, which the tests
     * take as the first topic page having loaded.
     */
    private static HomeActivity startHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestShop.waitFor(() -> TestShop.texts(home.getWindow().getDecorView()).contains("星云 6 一周上手体验"));
        return home;
    }

    /**
     * Walks the home fragment's child fragments and returns the topic page whose user-visible hint
     * is set. It throws AssertionError when none is found.
     */
    private static TopicFragment visibleTopic(HomeActivity home) {
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment fragment : homeFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof TopicFragment && fragment.getUserVisibleHint()) {
                return (TopicFragment) fragment;
            }
        }
        throw new AssertionError("no topic page shows");
    }

    /** Scrolls the list to its last row, as a fling would, and lets it come to rest. */
    private static void scrollToEnd(RecyclerView recycler) {
        // A smooth scroll only moves while the main looper runs. Idling two seconds of simulated
        // time lets the scroll finish and lets any load it triggers begin.
        recycler.smoothScrollToPosition(recycler.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String resolve(Intent intent) {
        // Returns the class name of the activity the intent resolves to; if nothing resolves,
        // resolveActivity returns null and this throws a NullPointerException.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static void setNetwork(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds wifi network info whose detailed state, state and connected flag all agree with
        // the requested value.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
