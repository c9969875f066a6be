/*
 * Checks the order detail screen against orders placed on the test server. It opens the screen by
 * order number or by id, waits until an expected text is shown, and then checks the shown texts or
 * a layout's visibility. Paying goes through the cashier helper, and both its outcome code and the
 * order's unchanged status are checked.
 */
package com.meizu.flyme.mall.modules.order.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.order.TestOrders;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
    }

    /**
     * Either the id or the number may be null; waiting on a text the screen shows keeps the checks
     * from running before the order has loaded.
     */
    private static Activity detail(String orderId, String orderSn, String shown) {
        Activity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(orderId, orderSn, "", "order-out")).setup().get();
        TestShop.waitFor(() -> TestShop.texts(activity.getWindow().getDecorView()).contains(shown));
        return activity;
    }

    @Test
    public void showsTheOrderFoundByItsNumberAndPaysIt() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        JSONObject order = TestOrders.place(server, 1, "[{\"goods_id\":\"1102\",\"goods_num\":2},{\"goods_id\":\"1201\",\"goods_num\":1}]");
        Activity activity = detail(null, order.getString("order_sn"), order.getString("order_sn"));
        List<String> texts = TestShop.texts(activity.getWindow().getDecorView());
        // The test address phone 13800001111 is shown as 138****1111, and the shown address joins
        // the address and detail_address fields.
        for (String shown : new String[]{"待付款", "林小美", "138****1111", "广东省广州市天河区体育西路 1 号",
                "Type-C 数据线 1.2m", "x2", "智能手环 2", "¥287.00", "发票抬头：个人", "去付款"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        activity.findViewById(R.id.order_operation_btn).performClick();
        // The cashier reports code 2, which TestOrders.payInCashier documents as cancelled, so the
        // order keeps status 1.
        assertEquals(2, TestOrders.payInCashier("NOWPAY", order));
        assertEquals(1, order.getIntValue("order_status"));
    }

    @Test
    public void anOrderThatIsNoLongerThereShowsTheServersMessage() {
        // No order has id 404, so the screen shows the server's message and hides the detail
        // scroll layout.
        Activity activity = detail("404", null, "订单不存在");
        assertEquals(View.GONE, activity.findViewById(R.id.order_detail_scroll_view_layout).getVisibility());
    }
}
