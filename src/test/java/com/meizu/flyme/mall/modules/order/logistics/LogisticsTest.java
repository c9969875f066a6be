/*
 * Checks the logistics screen that opens from an order's detail screen, using an order with two
 * goods. Each parcel gets a tab in the support action bar. The first tab's tracks are read as soon
 * as the screen loads, and the second tab's only after it is selected. Each test signs in first,
 * and the Server rule gives each test its own shop backend.
 */
package com.meizu.flyme.mall.modules.order.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.List;

import flyme.support.v7.app.AppCompatActivity;

@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
    }

    @Test
    public void theOrdersDetailOpensTheTrackLinesOfEachParcel() throws Exception {
        // The order has two goods lines, so the logistics screen should show two parcels, one tab
        // each.
        JSONObject order = TestOrders.place(server, 7, "[{\"goods_id\":\"1102\",\"goods_num\":1},{\"goods_id\":\"1201\",\"goods_num\":1}]");
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, OrderDetailActivity.createIntentWithState(
                order.getString("order_id"), null, 7, "", "order-list")).setup().get();
        // The detail screen loads the order asynchronously, so the test waits until the logistics
        // entry exists and is visible; clicking earlier would find no view or a hidden one.
        TestShop.waitFor(() -> detail.findViewById(R.id.view_logistics) != null
                && detail.findViewById(R.id.view_logistics).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.view_logistics).performClick();

        AppCompatActivity logistics = TestOrders.open(LogisticsActivity.class);
        View screen = TestOrders.screen(logistics);
        // The signed-for line shows that the first parcel's tracks have loaded, so the assertions
        // below read the screen only after it appears.
        TestShop.waitFor(() -> TestShop.texts(screen).contains("已签收，签收人：本人"));
        assertEquals(2, logistics.getSupportActionBar().getTabCount());
        assertEquals("包裹2", logistics.getSupportActionBar().getTabAt(1).getText());
        List<String> texts = TestShop.texts(screen);
        // The expected tracking number is "SF", then the order id, then the parcel index: 0 for
        // the first tab here and 1 after switching tabs below.
        assertTrue(texts.contains("SF" + order.getString("order_id") + "0"));
        // Tracks are listed newest first: the signed-for line must come above the line saying the
        // order has left the warehouse.
        assertTrue(texts.indexOf("已签收，签收人：本人") < texts.indexOf("您的订单已出库"));

        logistics.getSupportActionBar().getTabAt(1).select();
        TestShop.waitFor(() -> TestShop.texts(screen).contains("SF" + order.getString("order_id") + "1"));
    }
}
