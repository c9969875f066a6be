/*
 * Tests the order result screen as it appears after an order is submitted. Setup signs in and
 * places an order with two units of one good. resultOf calls the goToPayment endpoint for that
 * order, builds the screen from the returned fields, and waits until the order number shows.
 * Opening the screen starts a payment. Whether the pay SDK accepts that request, given its
 * one-second spacing, decides whether a test reaches the cashier or sees the failure state.
 */
package com.meizu.flyme.mall.modules.order.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.order.TestOrders;
import com.meizu.flyme.mall.modules.order.detail.OrderDetailActivity;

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
public class OrderResultTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    private JSONObject order;

    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
        // The order holds two units of goods 1102, and the first test expects the payable amount
        // to be ￥68.00.
        order = TestOrders.place(server, 1, "[{\"goods_id\":\"1102\",\"goods_num\":2}]");
    }

    /** The result screen as the submit screen opens it for the order (which then starts paying). */
    public static Activity resultOf(TestShop.Server server, JSONObject order) throws Exception {
        // goToPayment returns the order_sn, expiry time, count and payment fields that the submit
        // screen would pass on, and these go into the intent unchanged.
        JSONObject submitted = TestOrders.call(server, "v1/userOrder/goToPayment", "order_id", order.getString("order_id"));
        Intent intent = OrderResultActivity.createSubmitResultIntent(submitted.getString("order_sn"),
                submitted.getLongValue("order_expiry_time"), submitted.getIntValue("order_num"),
                submitted.getString("order_payment"), "", "submit-order", "");
        Activity result = Robolectric.buildActivity(OrderResultActivity.class, intent).setup().get();
        // Waiting for the order number ensures the screen has loaded before a caller inspects it
        // or pays.
        TestShop.waitFor(() -> TestShop.texts(result.getWindow().getDecorView()).contains("订单号：" + order.getString("order_sn")));
        return result;
    }

    @Test
    public void showsTheOrderAndPayingThroughAChannelLeavesItUnpaid() throws Exception {
        // The clock starts near 0 here, and the pay SDK refuses a request within a second of the last.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Without the one-second advance above, this opening would come within a second of the
        // clock's start, and the SDK would refuse it; the second test relies on exactly that
        // refusal.
        Activity result = resultOf(server, order);
        List<String> texts = TestShop.texts(result.getWindow().getDecorView());
        assertTrue(texts.contains("应付金额：￥68.00"));

        // Paying through the NOWPAY channel yields 2 here, yet the stored order still has status 1
        // afterwards, which matches the test name's unpaid order, so the screen keeps its pay
        // button.
        assertEquals(2, TestOrders.payInCashier("NOWPAY", order));
        TestShop.waitFor(() -> true);
        texts = TestShop.texts(result.getWindow().getDecorView());
        assertTrue(texts.contains("订单提交成功"));
        assertTrue(texts.contains("去支付"));
        assertEquals(1, TestOrders.user(server).list("orders").getJSONObject(0).getIntValue("order_status"));
    }

    @Test
    public void aPayRequestTooSoonAfterTheLastShowsTheFailureWithTheWayToTheOrder() throws Exception {
        // The clock is not advanced here, so the screen's pay request falls within a second of the
        // start, the SDK refuses it, and the failure state shows.
        Activity result = resultOf(server, order);
        View screen = result.getWindow().getDecorView();
        TestShop.waitFor(() -> TestShop.texts(screen).contains("支付失败"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.o_result_btn_to_pay).getVisibility());

        // The to-order button must start the order detail screen for the same order_sn, carried in
        // the intent's data URI.
        screen.findViewById(R.id.o_result_btn_to_order).performClick();
        Intent detail = TestOrders.started(OrderDetailActivity.class);
        assertEquals(order.getString("order_sn"), detail.getData().getQueryParameter("order_sn"));
    }
}
