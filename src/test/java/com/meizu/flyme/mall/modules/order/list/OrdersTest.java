/*
 * Covers the My orders screen reached from the personal center. Orders are placed on the test
 * server with chosen statuses, and the screen is opened as the app opens it and laid out at phone
 * size. Tests read each tab's rows and row buttons, tap them, and check the order records on the
 * server. The orders field is set by openOrders and read by tab and find, so openOrders must run
 * first. Rows are matched by order number, and buttons are found on the bound row view after
 * scrolling to it.
 */
package com.meizu.flyme.mall.modules.order.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.order.list.model.bean.Data;
import com.meizu.flyme.mall.modules.order.list.state.OrderListFlags;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.activity.AftersalesApplyListActivity;
import com.meizu.flyme.mall.modules.order.TestOrders;
import com.meizu.flyme.mall.modules.personalcenter.PersonalCenterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    private AppCompatActivity orders;

    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
        // The flags come from a singleton that outlives each test's application, so they are
        // cleared before the test opens any list.
        OrderListFlags.getInstance().clearAll();
    }

    /**
     * Every order placed here holds one unit of goods 1102.
     */
    private JSONObject place(int status) throws Exception {
        return TestOrders.place(server, status, "[{\"goods_id\":\"1102\",\"goods_num\":1}]");
    }

    /** My orders, opened from the personal center, on its first tab once it has loaded. */
    private OrdersFragment openOrders() {
        Activity center = Robolectric.buildActivity(PersonalCenterActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("flyme://mall.shop.example/personal_center"))).setup().get();
        // The personal center loads asynchronously, so its orders entry is awaited before the tap
        // that starts the orders activity.
        TestShop.waitFor(() -> center.findViewById(R.id.orders) != null);
        center.findViewById(R.id.orders).performClick();
        orders = TestOrders.open(OrdersActivity.class);
        // Laying the screen out at 1080x1920 makes the lists bind their rows.
        TestOrders.screen(orders);
        return tab(0);
    }

    /** The tab of that state, selected, once it shows its orders. */
    private OrdersFragment tab(int state) {
        // The action bar holds five tabs, and a tab's index matches the status id of its fragment,
        // so tab(4) returns the fragment with status id 4.
        TestShop.waitFor(() -> orders.getSupportActionBar().getTabCount() == 5);
        orders.getSupportActionBar().getTabAt(state).select();
        TestShop.waitFor(() -> {
            OrdersFragment tab = find(state);
            // A tab counts as ready only once it has a view and at least one item, so tab cannot
            // be used on a tab with no orders.
            return tab != null && tab.getView() != null && tab.getListHelper().getItemCount() > 0;
        });
        return find(state);
    }

    private OrdersFragment find(int state) {
        // Tab pages are children of the activity's first fragment, not of the activity's own
        // manager; null is returned until a page with that status id exists.
        for (Fragment page : orders.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof OrdersFragment && ((OrdersFragment) page).getRequestState().getStatusId() == state) {
                return (OrdersFragment) page;
            }
        }
        return null;
    }

    private static RecyclerView list(OrdersFragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.base_recyclerview);
    }

    /** The order numbers of the list's rows. */
    private static List<String> shown(OrdersFragment tab) {
        List<String> numbers = new ArrayList<>();
        for (Object row : tab.getListHelper().getItems()) {
            // Only Data rows hold orders, so other item types in the list are skipped.
            if (row instanceof Data) {
                numbers.add(((Data) row).getOrderSn());
            }
        }
        return numbers;
    }

    /** The buttons the order's row shows, scrolled into view. */
    private static List<Button> buttons(OrdersFragment tab, JSONObject order) {
        RecyclerView list = list(tab);
        // Scrolls to the order's index among the order rows, then waits until a bound row shows
        // its number.
        list.scrollToPosition(shown(tab).indexOf(order.getString("order_sn")));
        List<Button> buttons = new ArrayList<>();
        TestShop.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView number = (TextView) list.getChildAt(i).findViewById(R.id.order_id);
                if (number != null && number.getText().toString().equals(order.getString("order_sn"))) {
                    // Only the buttons visible on that row are kept, in the order btn1, btn2,
                    // btn3.
                    for (int id : new int[]{R.id.my_orders_list_item_operation_btn1,
                            R.id.my_orders_list_item_operation_btn2, R.id.my_orders_list_item_operation_btn3}) {
                        if (list.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE) {
                            buttons.add((Button) list.getChildAt(i).findViewById(id));
                        }
                    }
                    return true;
                }
            }
            return false;
        });
        return buttons;
    }

    private static List<String> labels(List<Button> buttons) {
        List<String> labels = new ArrayList<>();
        for (Button button : buttons) {
            labels.add(button.getText().toString());
        }
        return labels;
    }

    /** A finger drawn up the list, as to see more. */
    private static void swipeUp(View list) {
        // The gesture starts at y=1500, moves 100 px up every 10 ms for ten steps to y=500, and
        // lifts at 200 ms, making a 1000 px drag up the list.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 500, 1500 - i * 100, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 500, 500, 0));
    }

    private static void tap(OrdersFragment tab, JSONObject order, String label) {
        for (Button button : buttons(tab, order)) {
            // The first visible button with exactly that label is clicked, and no match fails the
            // test.
            if (button.getText().toString().equals(label)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label + " on " + order.getString("order_sn"));
    }

    @Test
    public void eachTabShowsItsOrdersPageByPageWithTheButtonsOfTheirStates() throws Exception {
        // Seven orders are placed in this order; the list shows the newest first, so placed.get(6)
        // leads and placed.get(0) comes last.
        int[] states = {1, 3, 5, 10, 7, -3, 1};
        List<JSONObject> placed = new ArrayList<>();
        for (int state : states) {
            placed.add(place(state));
        }
        OrdersFragment all = openOrders();
        // The first load shows five rows, and the swipe loads the next page, bringing the count to
        // seven.
        assertEquals(5, shown(all).size());
        assertEquals(placed.get(6).getString("order_sn"), shown(all).get(0));
        swipeUp(list(all));
        TestShop.waitFor(() -> shown(all).size() == 7);
        assertEquals(placed.get(0).getString("order_sn"), shown(all).get(6));

        // Tab 1 shows the two status-1 orders, newest first, and tabs 2, 3 and 4 show the status
        // 3, 5 and 10 orders; statuses 7 and -3 appear only under the first tab.
        assertEquals(List.of(placed.get(6).getString("order_sn"), placed.get(0).getString("order_sn")), shown(tab(1)));
        assertEquals(List.of(placed.get(1).getString("order_sn")), shown(tab(2)));
        assertEquals(List.of(placed.get(2).getString("order_sn")), shown(tab(3)));
        OrdersFragment toEvaluate = tab(4);
        assertEquals(List.of(placed.get(3).getString("order_sn")), shown(toEvaluate));
        // Status 10 rows offer after-sales and evaluation, while status 1 rows offer cancel, view
        // and pay.
        assertEquals(List.of("申请售后", "去评价"), labels(buttons(toEvaluate, placed.get(3))));
        assertEquals(List.of("取消订单", "查看订单", "去付款"), labels(buttons(tab(1), placed.get(0))));
    }

    @Test
    public void cancellingAnUnpaidOrderSendsTheCodeOfTheChosenReason() throws Exception {
        JSONObject order = place(1);
        OrdersFragment all = openOrders();
        tap(all, order, "取消订单");
        TestShop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = (RecyclerView) dialog.findViewById(R.id.base_recyclerview);
        // The reason list is awaited until it has bound its four rows.
        TestShop.waitFor(() -> reasons.getChildCount() == 4);
        View reason = reasons.getChildAt(2);
        assertEquals("卖家缺货", ((TextView) reason.findViewById(R.id.cancel_order_reason)).getText().toString());
        // Taps the third reason at its centre with a down event and an up event 50 ms apart, as a
        // finger would, before submitting.
        float x = reason.getLeft() + reason.getWidth() / 2f;
        float y = reason.getTop() + reason.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        reasons.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        reasons.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        dialog.findViewById(R.id.submit_btn).performClick();

        // Once the order is cancelled, its row keeps only the view button, and the server holds
        // status -3 with reason code 3 for the third row.
        TestShop.waitFor(() -> labels(buttons(all, order)).equals(List.of("查看订单")));
        assertEquals(-3, order.getIntValue("order_status"));
        assertEquals(3, order.getIntValue("cancel_reason"));
    }

    @Test
    public void deletingRemovesEachOrderWhoseRowOffersIt() throws Exception {
        // Orders with statuses 3, -1 and 13 each offer delete, and the status 13 row is labelled
        // 已退款.
        JSONObject toShip = place(3);
        JSONObject closed = place(-1);
        JSONObject refunded = place(13);
        OrdersFragment all = openOrders();
        assertTrue(TestShop.texts(list(all)).contains("已退款"));

        for (JSONObject order : List.of(closed, toShip, refunded)) {
            tap(all, order, "删除订单");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Each deletion is confirmed through the dialog's positive button, and the loop waits
            // until the row is gone before tapping the next order.
            TestShop.waitFor(() -> !shown(all).contains(order.getString("order_sn")));
        }
        // Deleting removes the orders from the server's record, not only from the list.
        assertTrue(TestOrders.user(server).list("orders").isEmpty());
    }

    @Test
    public void payingAnUnpaidOrderFromItsRowEndsUnpaid() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        JSONObject order = place(1);
        // The pay button opens the cashier, which reports code 2 (cancelled), so the order keeps
        // status 1.
        tap(openOrders(), order, "去付款");

        assertEquals(2, TestOrders.payInCashier("WAP_CLIENTALIPAY", order));
        assertEquals(1, order.getIntValue("order_status"));
    }

    @Test
    public void afterSalesOpensTheApplyListOfTheOrder() throws Exception {
        JSONObject order = place(10);
        openOrders();
        // Status 10 orders are on tab 4, and the after-sales button starts the apply list with the
        // order's id as the order_id extra.
        tap(tab(4), order, "申请售后");
        assertEquals(order.getString("order_id"), TestOrders.started(AftersalesApplyListActivity.class).getStringExtra("order_id"));
    }
}
