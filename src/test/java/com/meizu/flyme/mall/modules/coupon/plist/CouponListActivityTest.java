/*
 * Covers coupon listing and receiving for user 10001, whose coupons list in the store the tests
 * seed and read. The first test opens the list by deep link, goes to the receive screen and
 * receives a coupon there. It then resumes the paused list to find the coupon among unused ones.
 * The second walks the expired and used tabs and checks that a tap starts the coupon's goods link.
 * The third checks that a coupon already held is refused without adding to the list. Rows inside
 * MzRecyclerView are tapped by tapRow with raw touch events.
 */
package com.meizu.flyme.mall.modules.coupon.plist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.coupon.receive.ReceiveCouponActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import flyme.support.v7.widget.MzRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    private JSONArray coupons;

    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
        coupons = server.store().userByUid(10001).list("coupons");
    }

    private static View shown(View root, String text) {
        TestShop.waitFor(() -> TestShop.find(root, text) != null);
        return TestShop.find(root, text);
    }

    private static View clickable(View view) {
        // Tab labels are inner text views, so the climb goes on to the nearest clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the list row that shows the text, as a finger would. */
    private static void tapRow(View root, String text) {
        View row = shown(root, text);
        // Climbs to the list's direct child, so the row's bounds are in the list's own
        // coordinates.
        while (!(row.getParent() instanceof MzRecyclerView)) {
            row = (View) row.getParent();
        }
        // The tap point is the row's centre: left + width / 2 and top + height / 2, in list
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        MzRecyclerView list = (MzRecyclerView) row.getParent();
        // A down and an up at the same point, 50 ms apart, are fed to the list, so its own touch
        // handling decides the item tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aCouponReceivedShowsInTheCouponList() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so the assertion checks this app's manifest.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("flyme://mall.example/coupon/plist")).setPackage(app.getPackageName());
        assertEquals(CouponListActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<CouponListActivity> listScreen = Robolectric.buildActivity(CouponListActivity.class, link).setup();
        View list = listScreen.get().getWindow().getDecorView();
        // Before receiving, the list shows one used coupon and an empty default tab.
        shown(list, "已使用(1)");
        shown(list, "暂无优惠券");
        shown(list, "领取更多优惠券").performClick();
        Intent receive = shadowOf(listScreen.get()).getNextStartedActivity();
        assertEquals(ReceiveCouponActivity.class.getName(),
                listScreen.get().getPackageManager().resolveActivity(receive, 0).activityInfo.name);

        // The list is paused while the receive screen runs on top of it, and resumed after that
        // screen finishes.
        listScreen.pause();
        FragmentActivity receiveScreen = Robolectric.buildActivity(ReceiveCouponActivity.class, receive).setup().get();
        View page = receiveScreen.getWindow().getDecorView();
        tapRow(page, "手机专享券");
        TestShop.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(TestShop.find(page, "已领取"));
        // The last entry in the store is coupon 501, the one just received.
        assertEquals("501", coupons.getJSONObject(coupons.size() - 1).getString("coupon_id"));

        receiveScreen.finish();
        listScreen.resume();
        // After resume the unused tab counts one and shows the new coupon.
        shown(list, "未使用(1)");
        shown(list, "手机专享券");
    }

    @Test
    public void usedAndExpiredCouponsShowOnTheirTabsAndATapOpensTheCouponsLink() {
        FragmentActivity listScreen = Robolectric.buildActivity(CouponListActivity.class,
                CouponListActivity.createIntent("test", "user")).setup().get();
        View list = listScreen.getWindow().getDecorView();
        clickable(shown(list, "已过期(1)")).performClick();
        shown(list, "新年红包");
        assertNotNull(TestShop.find(list, "已过期"));
        clickable(shown(list, "已使用(1)")).performClick();
        tapRow(list, "全场通用券");
        assertNotNull(TestShop.find(list, "已使用"));
        // The link carries app_source test, from createIntent, and page_source pcp_list.
        assertEquals("flyme://mall.flyme.cn/goods/list?cate_id=13&app_source=test&page_source=pcp_list",
                shadowOf(listScreen).getNextStartedActivity().getDataString());
    }

    /** A coupon received already opens its link; one received elsewhere meanwhile is refused once more. */
    @Test
    public void aCouponIsReceivedOnce() {
        FragmentActivity receiveScreen = Robolectric.buildActivity(ReceiveCouponActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("storeapp://store.example/coupon/list"))).setup().get();
        View page = receiveScreen.getWindow().getDecorView();
        shown(page, "配件满减券");
        // Coupon 502 with status 1 is added after the page has loaded. The page still offers it
        // while the store already holds it.
        JSONObject elsewhere = new JSONObject();
        elsewhere.put("coupon_id", "502");
        elsewhere.put("status", 1);
        coupons.add(elsewhere);
        int held = coupons.size();

        tapRow(page, "配件满减券");
        TestShop.waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the store's list at its earlier size.
        assertEquals(held, coupons.size());

        tapRow(page, "全场通用券");
        // This screen was opened by a bare link, and the coupon's link carries app_source other
        // and page_source cp_list.
        assertEquals("flyme://mall.flyme.cn/goods/list?cate_id=13&app_source=other&page_source=cp_list",
                shadowOf(receiveScreen).getNextStartedActivity().getDataString());
        // Opening the link adds no coupon.
        assertEquals(held, coupons.size());
    }
}
