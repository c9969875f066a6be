/*
 * Places a one-item order, opens its result page and pays the order in the cashier. It then checks
 * that the page shows success and the amount due.
 */
package com.alipay.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.order.TestOrders;
import com.meizu.flyme.mall.modules.order.result.OrderResultTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;


/** The one payment that succeeds: this test sets the Alipay stand-in to paid. */
@RunWith(RobolectricTestRunner.class)
public class PaidOrderTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
        // The flag is static and outlives the test, so stopServer sets it back before the next
        // test.
        PayTask.paid = true;
    }

    @After
    public void stopServer() {
        PayTask.paid = false;
    }

    @Test
    public void aPaidChannelShowsThePaidResult() throws Exception {
        JSONObject order = TestOrders.place(server, 1, "[{\"goods_id\":\"1201\",\"goods_num\":1}]");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Activity result = OrderResultTest.resultOf(server, order);

        // The cashier's return code for the paid channel is expected to be 0.
        assertEquals(0, TestOrders.payInCashier("WAP_CLIENTALIPAY", order));
        // Waits until the result page shows the success text 支付成功, because the page updates only
        // some time after paying.
        TestShop.waitFor(() -> TestShop.texts(result.getWindow().getDecorView()).contains("支付成功"));
        // One unit of goods 1201 gives the payable amount of ¥229.00 shown on the page.
        assertTrue(TestShop.texts(result.getWindow().getDecorView()).contains("应付金额：￥229.00"));
    }
}
