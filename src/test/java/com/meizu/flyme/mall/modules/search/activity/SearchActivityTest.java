/*
 * Tests the search screen. Before each test it is opened from the home title bar's search button
 * and waited on until the hot searches show. Helpers drive it as a user would: type sets the input
 * and lets the suggestion delay pass, and submit also taps search and waits for goods or the
 * no-result text. goodsNames and footerShown read the result list's adapter, history and
 * historyRow read the visible history rows, and savedHistory reads the preference that holds the
 * history. Paging tests add 21 bands to the store so that one search spans two pages.
 */
package com.meizu.flyme.mall.modules.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.article.detail.ArticleDetailActivity;
import com.meizu.flyme.mall.modules.article.list.activity.ArticleListActivity;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.home.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import flyme.support.v7.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    private ActivityController<SearchActivity> controller;
    private View decor;

    @Before
    public void openSearchFromHome() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestShop.waitFor(() -> home.findViewById(R.id.home_title_search) != null);
        home.findViewById(R.id.home_title_search).performClick();
        // The search activity is built from the intent the home screen started. The controller is
        // kept so the tests can press back and later destroy the activity.
        controller = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        decor = controller.get().getWindow().getDecorView();
        TestShop.waitFor(() -> TestShop.texts(decor).contains("热门搜索"));
    }

    @Test
    public void keywordPageSuggestsWhileTypingAndKeepsTheHistoryAfterLeaving() {
        assertEquals("手机", TestShop.texts(decor).get(1));

        type("星云 n");
        TestShop.waitFor(() -> TestShop.texts(decor).contains("星云 Note 手机 32G"));
        ListView suggestions = (ListView) decor.findViewById(R.id.search_suggest);
        // Tapping the first suggestion searches for that goods name, which yields exactly one
        // good.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        TestShop.waitFor(() -> goodsNames().size() == 1);
        submit("耳机");
        TestShop.waitFor(() -> goodsNames().contains("半入耳式耳机 EP2"));

        // Pressing back from the results returns to the keyword page, where the history list
        // shows.
        controller.get().onBackPressed();
        TestShop.waitFor(() -> history().contains("星云 Note 手机 32G"));
        // The newest search comes first in the visible list.
        assertEquals("耳机", history().get(0));
        historyRow("耳机").findViewById(R.id.search_history_item_delete).performClick();
        TestShop.waitFor(() -> !history().contains("耳机"));
        // The activity is destroyed first, so the preference read below shows what the screen kept
        // after leaving.
        controller.pause().stop().destroy();

        String saved = savedHistory();
        // The deleted keyword must also be gone from the saved string, not just from the list.
        assertTrue(saved, saved.endsWith("星云 Note 手机 32G"));
        assertFalse(saved, saved.contains("耳机"));
    }

    @Test
    public void historyKeepsTheFiveNewestAndClearEmptiesIt() {
        // Six searches against a limit of five, so the oldest, a1, must drop out.
        for (String keyword : new String[]{"a1", "a2", "a3", "a4", "a5", "a6"}) {
            submit(keyword);
        }
        controller.get().onBackPressed();
        TestShop.waitFor(() -> history().contains("a6"));
        assertEquals(List.of("a6", "a5", "a4", "a3", "a2"), history());

        decor.findViewById(R.id.search_title_history_clear).performClick();
        // Clearing removes the history heading at once. It leaves an empty string in the
        // preference rather than a missing key, which savedHistory would return as null.
        assertFalse(TestShop.texts(decor).contains("搜索历史"));
        assertEquals("", savedHistory());
    }

    @Test
    public void blankInputSearchesNothingAndAWordWithoutSuggestionsIsOfferedAsItIs() {
        // Input of only spaces counts as blank: no result fragment is added and no suggestions
        // show.
        type("   ");
        decor.findViewById(R.id.mc_search_textView).performClick();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("SearchResultFragment"));
        assertEquals(View.GONE, decor.findViewById(R.id.search_suggest).getVisibility());

        type("xyz");
        // When no suggestion matches, the list offers the typed word itself as its row.
        TestShop.waitFor(() -> TestShop.texts(decor).contains("搜索“xyz”"));
        ListView suggestions = (ListView) decor.findViewById(R.id.search_suggest);
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        TestShop.waitFor(() -> TestShop.texts(decor).contains("没有找到相关商品"));
    }

    @Test
    public void resultsShowArticlesAndGoodsInTheChosenOrderAndOpenThem() throws Exception {
        submit("手机");
        // 手机 matches six goods, and the result page also shows an article band with a 更多 link.
        TestShop.waitFor(() -> goodsNames().size() == 6);
        List<String> texts = TestShop.texts(decor);
        assertTrue(texts.containsAll(List.of("文章", "更多", "星云 6 手机上手体验", "手机充电的五个误区", "综合")));

        // The article band's header link starts a screen with the keyword in its key_word extra.
        decor.findViewById(R.id.article_title_layout).findViewById(android.R.id.text2).performClick();
        assertEquals("手机", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("key_word"));
        ((ViewGroup) decor.findViewById(R.id.search_information_container)).getChildAt(0).performClick();
        // The first article card opens article 201 in the article detail screen.
        Intent article = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("201", article.getData().getQueryParameter("article_id"));
        assertEquals(ArticleDetailActivity.class.getName(), resolve(article));

        // text2 of the goods header opens the sort popup. Index 4 is the entry whose label the
        // header shows afterwards, 价格从低到高.
        header().findViewById(android.R.id.text2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView orders = (ListView) popup.getContentView().findViewById(R.id.sort_content_layout);
        orders.getAdapter().getView(4, null, orders).findViewById(R.id.item_title).performClick();
        // Sorting reloads the list, so the test waits until the expected first good is at the top.
        TestShop.waitFor(() -> goodsNames().get(0).equals("星云 Mini 手机"));
        assertEquals(List.of("星云 Mini 手机", "星云 Note 手机 32G", "星云 6 手机 64G 曜石黑", "星云 6 手机 64G 月光银",
                "星云 6 手机 128G 曜石黑", "星云 6 手机 128G 月光银"), goodsNames());
        assertEquals("价格从低到高", ((TextView) header().findViewById(android.R.id.text2)).getText().toString());

        // LinkJumper drops a second jump within 500 ms of the wall clock.
        Thread.sleep(600);
        // The first goods row must open the goods detail screen with goods_id 1006.
        decor.findViewById(R.id.goods_list_item_ripple).performClick();
        Intent goods = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("1006", goods.getData().getQueryParameter("goods_id"));
        assertEquals(GoodsDetailActivity.class.getName(), resolve(goods));
    }

    @Test
    public void aViewCountThatRoundsUpToTheNextTenThousandShowsIt() {
        // 19600 views are 1.96 ten-thousands, so the count must round up and show as 2万.
        server.store().table("search", "articles").getJSONObject(0).put("view_count", 19600);
        submit("手机");
        TestShop.waitFor(() -> goodsNames().size() == 6);
        assertTrue(TestShop.texts(decor).toString(), TestShop.texts(decor).contains("2万"));
    }

    @Test
    public void moreGoodsLoadAtTheEndUntilAPageIsShort() {
        RecyclerView list = searchBands();
        scrollToEnd(list);
        // 20 goods come on the first page, and the second page brings the remaining 2 of the 22.
        // The test name ties a page shorter than 20 to the end of loading.
        TestShop.waitFor(() -> goodsNames().size() == 22);
        assertEquals("手环表带 21", goodsNames().get(21));
    }

    @Test
    public void sortingWhileMoreGoodsLoadStillLoadsMoreAtTheEnd() {
        RecyclerView list = searchBands();
        // The server answers nothing while the test holds its store: the next page is still on the
        // way when the user sorts.
        synchronized (server.store()) {
            scrollToEnd(list);
            // While the page request is held, the load-more footer is the last adapter item.
            assertTrue(footerShown());
            list.scrollToPosition(0);
            // Idling lets the scroll back to the top settle, so the sort header is on screen
            // before it is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            header().findViewById(android.R.id.text2).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView orders = (ListView) popup.getContentView().findViewById(R.id.sort_content_layout);
            orders.getAdapter().getView(4, null, orders).findViewById(R.id.item_title).performClick();
        }
        // Once the store is released, the sorted first page fills the list: exactly 20 goods and
        // no footer. The page request that was held must not add its goods to the sorted list.
        TestShop.waitFor(() -> goodsNames().size() == 20 && !footerShown());

        scrollToEnd(list);
        // Paging still works after the sort, and scrolling to the end loads the remaining 2 goods.
        TestShop.waitFor(() -> goodsNames().size() == 22);
    }

    /** Searches 手环 with 21 more bands in the shop: the first page of 20 is shown. */
    private RecyclerView searchBands() {
        // Clones of 1201 get ids "91" to "921" and numbered names. Together with the original, 22
        // goods match 手环.
        JSONObject band = server.store().goods("1201");
        for (int i = 1; i <= 21; i++) {
            server.store().goods().add(((JSONObject) band.clone()).fluentPut("goods_id", "9" + i).fluentPut("name", "手环表带 " + i));
        }
        submit("手环");
        TestShop.waitFor(() -> goodsNames().size() == 20);
        return (RecyclerView) decor.findViewById(R.id.base_recyclerview);
    }

    private void scrollToEnd(RecyclerView list) {
        // Scrolling targets the last adapter position, and idling two seconds on the main looper
        // lets the smooth scroll finish.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void type(String text) {
        ((EditText) decor.findViewById(R.id.mc_search_edit)).setText(text);
        // The bar asks for suggestions 200 ms after the last change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void submit(String keyword) {
        type(keyword);
        decor.findViewById(R.id.mc_search_textView).performClick();
        // Waiting for goods or the no-result text means submit also returns for searches that find
        // nothing.
        TestShop.waitFor(() -> goodsNames().size() > 0 || TestShop.texts(decor).contains("没有找到相关商品"));
    }

    private List<String> goodsNames() {
        List<String> names = new ArrayList<>();
        View list = decor.findViewById(R.id.base_recyclerview);
        // Before any search the result list does not exist, so the method returns an empty list.
        if (list != null) {
            MultiHolderAdapter<?> adapter = (MultiHolderAdapter<?>) ((RecyclerView) list).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Object item = adapter.getItem(i);
                // Only rows whose payload is a goods bean are counted. Headers, articles and the
                // load-more footer are skipped.
                if (item instanceof RecyclerItem && ((RecyclerItem) item).getPayload() instanceof GoodsItemBean) {
                    names.add(((GoodsItemBean) ((RecyclerItem) item).getPayload()).getName());
                }
            }
        }
        return names;
    }

    private boolean footerShown() {
        MultiHolderAdapter<?> adapter = (MultiHolderAdapter<?>) ((RecyclerView) decor.findViewById(R.id.base_recyclerview)).getAdapter();
        // An empty adapter counts as having no footer.
        return adapter.getItemCount() > 0 && adapter.getItem(adapter.getItemCount() - 1) instanceof RecyclerCommonItems.LoadMoreItem;
    }

    private View header() {
        // The sort header lives inside the result list, so it is looked up through the list.
        return decor.findViewById(R.id.base_recyclerview).findViewById(R.id.title_layout);
    }

    /** The history as the app keeps it in its preferences. */
    private static String savedHistory() {
        return SpManager.getInstance(RuntimeEnvironment.getApplication(), "search_history").getPrefs()
                .getString("search_history", null);
    }

    private List<String> history() {
        List<String> keywords = new ArrayList<>();
        ListView list = (ListView) decor.findViewById(R.id.search_keyword_list_view);
        // Only rows laid out as children are read, so history entries scrolled out of view are not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.search_history_item);
            if (text != null) {
                keywords.add(text.getText().toString());
            }
        }
        return keywords;
    }

    private View historyRow(String keyword) {
        ListView list = (ListView) decor.findViewById(R.id.search_keyword_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.search_history_item);
            if (text != null && keyword.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test here with the keyword named, instead of with a null pointer
        // later.
        throw new AssertionError("no history row " + keyword);
    }

    private static String resolve(Intent intent) {
        // As in the personal center test, a null resolution fails the test with a
        // NullPointerException.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }
}
