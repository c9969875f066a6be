/*
 * Checks the goods list screen in two setups, each opened from a list link. In the first, the
 * link's sort_type orders the list, a second page loads at the end, a tab re-sorts, and tapping a
 * row or the search field opens detail or search. In the second, the stored sort and filter rows
 * are removed from the app's Realm so the list has no tabs, and an empty page ends the paging; the
 * sorts are written back afterwards. Each order check compares neighbouring goods by a field read
 * from the server's catalogue.
 */
package com.meizu.flyme.mall.modules.goods.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.meizu.flyme.base.check.CheckConfig;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.TestScreens;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.config.entity.GoodsSortEntity;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.goods.list.model.filtrationbean.FiltrationItemBean;
import com.meizu.flyme.mall.modules.search.activity.SearchActivity;
import com.meizu.flyme.mall.realm.MallRealmManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import flyme.support.v7.widget.RecyclerView;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Test
    public void showsTwoPagesByTheLinksSortReSortsByTheChosenTabAndOpensDetailAndSearch() {
        // The link's sort_type makes the list load in descending sales order before any tab is
        // touched.
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flyme://mall.flyme.cn/goods/list?sort_type=sales_desc"))).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The first page is expected to hold 20 goods; scrolling to the end adds a second page,
        // bringing the total to 24.
        TestShop.waitFor(() -> goods(activity).size() == 20);
        List<String> texts = TestShop.texts(decor);
        assertTrue(texts.toString(), texts.containsAll(List.of("综合", "销量", "价格", "Type-C 数据线 1.2m", "¥29.00")));
        assertSorted(goods(activity), false, "sale_count");

        scrollToTheEnd(decor);
        TestShop.waitFor(() -> goods(activity).size() == 24);
        assertSorted(goods(activity), false, "sale_count");

        // Tapping the price tab reloads from the first page in ascending price order, so the count
        // drops back to 20 and the cheapest goods, 29.00, comes first.
        TestScreens.click(decor, "价格");
        TestShop.waitFor(() -> goods(activity).size() == 20 && goods(activity).get(0).getPrice().equals("29.00"));
        assertSorted(goods(activity), true, "price");

        // The detail link must carry goods id 1102, the tapped row's id.
        TestScreens.click(decor, "Type-C 数据线 1.2m", R.id.goods_list_item_ripple);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), TestScreens.resolve(detail));
        assertEquals("1102", detail.getData().getQueryParameter("goods_id"));
        // A touch-down on the search field is enough to open search; no click is sent.
        decor.findViewById(R.id.mc_search_edit).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(SearchActivity.class.getName(), TestScreens.resolve(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void withoutStoredSortsTheListLoadsWithoutTabsAndAnEmptyPageEndsThePaging() {
        Context context = RuntimeEnvironment.getApplication();
        // toBlocking().single() waits for the config check's one result, so the sorts it stores
        // exist before the test copies them.
        new CheckConfig(context).observeResult().toBlocking().single();
        Realm realm = MallRealmManager.create(context).getRealm();
        // copyFromRealm returns unmanaged copies, so the list can still be used after the rows are
        // deleted below.
        List<GoodsSortEntity> sorts = realm.copyFromRealm(realm.where(GoodsSortEntity.class).findAllAsync());
        realm.beginTransaction();
        // Both the sorts and the filter items are removed, leaving the screen nothing to build
        // tabs from.
        realm.delete(GoodsSortEntity.class);
        realm.delete(FiltrationItemBean.class);
        realm.commitTransaction();
        // The finally block writes the sorts back even when the checks inside fail.
        try {
            showsTheCategoryWithoutTabsAndEndsThePagingAtAnEmptyPage();
        } finally {
            // The app's Realm outlives the test: the other tests find the deployed sorts again.
            realm.beginTransaction();
            realm.copyToRealm(sorts);
            realm.commitTransaction();
        }
    }

    private void showsTheCategoryWithoutTabsAndEndsThePagingAtAnEmptyPage() {

        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flyme://mall.flyme.cn/goods/list?cate_id=11"))).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Category 11 is expected to hold six goods, all on one page, ordered by view_count
        // descending when no sort is stored.
        TestShop.waitFor(() -> goods(activity).size() == 6);
        GoodsListFragment fragment = (GoodsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(0, fragment.getTabGroup().getTabs().size());
        assertSorted(goods(activity), false, "view_count");

        // The first scroll to the end shows the loading footer. The request returns an empty page
        // and the footer goes, and a second scroll must neither add it again nor load more.
        scrollToTheEnd(decor);
        assertTrue(fragment.getRecyclerWrapper().hasFooter());
        TestShop.waitFor(() -> !fragment.getRecyclerWrapper().hasFooter());
        scrollToTheEnd(decor);
        assertFalse(fragment.getRecyclerWrapper().hasFooter());
        assertEquals(6, goods(activity).size());
    }

    /** Scrolls the grid to its last row and lets it come to rest there, as a fling would. */
    private static void scrollToTheEnd(View decor) {
        RecyclerView list = (RecyclerView) decor.findViewById(R.id.base_recyclerview);
        // Jumping to the last position alone doesn't move the view until a layout pass runs, hence
        // the measure and layout at 1080×1920 that follow.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // A one-pixel smooth scroll that is then stopped produces a scroll and a stop at the
        // bottom, the sequence a fling coming to rest there gives.
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    private static List<GoodsItemBean> goods(GoodsListActivity activity) {
        // The fragment or its wrapper can be missing while the screen is starting; the method then
        // returns an empty list, so the waits keep polling.
        GoodsListFragment fragment = (GoodsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<GoodsItemBean> goods = new ArrayList<>();
        if (fragment != null && fragment.getRecyclerWrapper() != null) {
            // Keeps only GoodsItemBean entries and skips any other items the wrapper holds.
            for (Object item : fragment.getRecyclerWrapper().getItems()) {
                if (item instanceof GoodsItemBean) {
                    goods.add((GoodsItemBean) item);
                }
            }
        }
        return goods;
    }

    /** Asserts the goods come in the order of a catalogue field (price, sale_count, view_count). */
    private void assertSorted(List<GoodsItemBean> goods, boolean ascending, String field) {
        // Each pair of neighbours is compared by the field from the server's catalogue, not from
        // the shown item. Values are parsed as BigDecimal, so "29.00" equals "29" and "100" sorts
        // above "29". Equal neighbours pass in either direction.
        for (int i = 1; i < goods.size(); i++) {
            int order = new BigDecimal(server.store().goods(goods.get(i - 1).getGoodsId()).getString(field))
                    .compareTo(new BigDecimal(server.store().goods(goods.get(i).getGoodsId()).getString(field)));
            assertTrue(field + " at " + i, ascending ? order <= 0 : order >= 0);
        }
    }
}
