/*
 * Tests the collection screen over user 10001's likes list in the store. like appends an entry
 * with a type, a target id and a time; in these tests type 1 is goods and type 2 is articles. open
 * builds the screen afterwards, so its first requests already see the entries. row climbs from a
 * matching text view to its nearest clickable ancestor, and shown polls until a text appears. The
 * tests cover newest-first order, opening detail, multi-choice deletion, the articles tab, paging
 * by the last row, and the empty page.
 */
package com.meizu.flyme.mall.modules.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.collection.model.Goods;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    private JSONArray likes;
    private FragmentActivity activity;
    private View decor;

    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
        likes = server.store().userByUid(10001).list("likes");
    }

    private void like(int type, String targetId, long time) {
        JSONObject like = new JSONObject();
        like.put("type", type);
        like.put("target_id", targetId);
        like.put("time", time);
        likes.add(like);
    }

    private void open() {
        activity = Robolectric.buildActivity(CollectionActivity.class, CollectionActivity.createIntent("test", "user")).setup().get();
        decor = activity.getWindow().getDecorView();
    }

    /** The clickable view around the text: a list row, a tab, a button. */
    private View row(String text) {
        View view = TestShop.find(decor, text);
        // A label is often not clickable itself, so clicks go to the enclosing row, tab or button.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private View shown(String text) {
        // The text can appear only after a request returns, so it is polled for before being
        // looked up once more.
        TestShop.waitFor(() -> TestShop.find(decor, text) != null);
        return TestShop.find(decor, text);
    }

    @Test
    public void showsLikedGoodsOpensTheirDetailAndDeletesTwoOfThem() {
        like(1, "1001", 1000);
        like(1, "1002", 2000);
        like(1, "1003", 3000);
        open();
        shown("星云 6 手机 64G 曜石黑");
        // Goods 1003 has the latest time, 3000, and its title comes first, so the list runs newest
        // first.
        assertEquals("星云 6 手机 64G 月光银", TestShop.texts(decor).get(0));

        row("星云 6 手机 64G 月光银").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("1003", detail.getData().getQueryParameter("goods_id"));

        // The long click enters multi-choice with one phone picked, and the click adds the second,
        // which gives the two goods named in the dialog.
        row("星云 6 手机 64G 曜石黑").performLongClick();
        row("星云 6 手机 128G 曜石黑").performClick();
        shown("删除");
        row("删除").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestShop.waitFor(() -> TestShop.find(dialog, "删除 2 个商品") != null);
        ((ListView) TestShop.find(dialog, "删除 2 个商品").getParent()).performItemClick(null, 0, 0);

        TestShop.waitFor(() -> TestShop.find(decor, "星云 6 手机 128G 曜石黑") == null);
        assertNotNull(TestShop.find(decor, "星云 6 手机 64G 月光银"));
        assertNull(TestShop.find(decor, "星云 6 手机 64G 曜石黑"));
        // Only like 1003 remains in the store, which shows the deletion reached the server for
        // both picked goods.
        assertEquals(1, likes.size());
        assertEquals("1003", likes.getJSONObject(0).getString("target_id"));
    }

    @Test
    public void articlesTabShowsLikedArticlesAndOpensTheirDetail() {
        like(2, "302", 1000);
        // A goods like is added too, so the default goods tab has a row to wait on before the test
        // switches tabs.
        like(1, "1001", 1000);
        open();
        shown("星云 6 手机 64G 曜石黑");
        row("文章").performClick();
        shown("耳机怎么选：入门到进阶");
        row("耳机怎么选：入门到进阶").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("302", detail.getData().getQueryParameter("article_id"));
    }

    /** The goods page pages by the last row's id, and an empty page ends the paging. */
    @Test
    public void loadsMoreAfterTheLastRowUntilAPageComesBackEmpty() {
        // Likes the first 21 stored goods with times 1 to 21. The oldest like, time 1, is the one
        // expected at position 20 as goods 1001.
        for (int i = 0; i < 21; i++) {
            like(1, server.store().goods().getJSONObject(i).getString("goods_id"), i + 1);
        }
        open();
        shown("智能摄像头");
        CollectionFragment<?> goodsPage = (CollectionFragment<?>) activity.getSupportFragmentManager()
                .findFragmentById(com.meizu.flyme.mall.R.id.fragment_container).getChildFragmentManager().getFragments().get(0);
        // The first page holds 20 rows, which leaves the oldest like for the next page.
        assertEquals(20, goodsPage.getListHelper().getItemCount());

        // Calls the load-more listener directly instead of scrolling. The footer is gone once the
        // request has finished.
        goodsPage.createEventListener().onLoadMore();
        TestShop.waitFor(() -> !goodsPage.getListHelper().hasFooter());
        List<?> items = goodsPage.getListHelper().getItems();
        assertEquals(21, items.size());
        assertEquals("1001", ((Goods) items.get(20)).getGoodsId());

        // The second load brings back an empty page, which ends paging, so a third call shows no
        // footer and the count stays 21.
        goodsPage.createEventListener().onLoadMore();
        TestShop.waitFor(() -> !goodsPage.getListHelper().hasFooter());
        goodsPage.createEventListener().onLoadMore();
        assertFalse(goodsPage.getListHelper().hasFooter());
        assertEquals(21, goodsPage.getListHelper().getItemCount());
    }

    @Test
    public void withoutLikesTheEmptyPageLeadsHome() {
        open();
        shown("还没有收藏商品");
        row("去首页逛逛").performClick();
        // The empty page's button starts the home link directly.
        assertEquals("mallapp://mall.example/home", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
