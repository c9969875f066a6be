/*
 * Tests the order submit screen against the test shop's store. Each test first puts addresses,
 * cart lines or goods into the store. It then opens the screen, either through the cart's checkout
 * button or through the checkout helper. It taps submit and checks both the result screen that
 * starts and the order written to the store. The invoice and address screens that the submit
 * screen starts are built or answered by hand, and their results are fed back with receiveResult.
 */
package com.meizu.flyme.mall.modules.order.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.cart.CartActivity;
import com.meizu.flyme.mall.modules.order.TestOrders;
import com.meizu.flyme.mall.modules.order.invoice.InvoiceActivity;
import com.meizu.flyme.mall.modules.order.result.OrderResultActivity;
import com.meizu.flyme.mall.modules.userAddress.update.AddressUpdateActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import flyme.support.v7.app.AlertDialog;
import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    private Store.User user;

    @Before
    public void startServer() throws Exception {
        // The user is fetched before signing in, and the tests add to its lists directly to set up
        // what the server returns.
        user = TestOrders.user(server);
        TestShop.signIn();
    }

    /** The screen as the cart's checkout opens it for the selected goods, once it shows the text. */
    private Activity checkout(String goodsData, String shown) {
        // Builds the screen straight from an intent carrying the goods JSON, bypassing the cart.
        // `shown` is a text, such as the total, whose appearance proves the goods have loaded.
        Activity activity = Robolectric.buildActivity(SubmitOrderActivity.class,
                SubmitOrderActivity.buildIntent(goodsData, "", "cart", "")).setup().get();
        TestShop.waitFor(() -> TestShop.texts(activity.getWindow().getDecorView()).contains(shown));
        return activity;
    }

    @Test
    public void submitsTheCartGoodsWithTheChosenInvoiceAndEmptiesThemFromTheCart() {
        user.list("addresses").add(JSON.parseObject(TestOrders.ADDRESS));
        user.list("cart").add(JSON.parseObject("{\"goods_id\":\"1102\",\"num\":2,\"selected\":true}"));
        user.list("cart").add(JSON.parseObject("{\"goods_id\":\"1201\",\"num\":1,\"selected\":true}"));
        // The third line is unselected, so checkout counts only 3 units (2 + 1). That line must
        // still be in the cart after the submit.
        user.list("cart").add(JSON.parseObject("{\"goods_id\":\"1001\",\"num\":1,\"selected\":false}"));
        CartActivity cartScreen = Robolectric.buildActivity(CartActivity.class, CartActivity.newIntent("false", "", "index", ""))
                .setup().get();
        TestShop.waitFor(() -> TestShop.texts(cartScreen.getWindow().getDecorView()).contains("结算 3 "));
        cartScreen.findViewById(R.id.cart_f_submit_order).performClick();
        Activity activity = TestOrders.open(SubmitOrderActivity.class);
        View screen = activity.getWindow().getDecorView();
        // ¥287.00 is the total of the two selected lines, and the stored order's order_amount must
        // match it.
        TestShop.waitFor(() -> TestShop.texts(screen).contains("¥287.00"));
        assertTrue(TestShop.texts(screen).contains("广东省广州市天河区体育西路 1 号"));

        screen.findViewById(R.id.o_submit_invoice_container).performClick();
        // The invoice screen is built from a copy of the intent the submit screen started. Its
        // result is then handed back to the submit screen by hand through receiveResult.
        Intent pick = TestOrders.started(InvoiceActivity.class);
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, new Intent(pick)).setup().get();
        ((RadioGroup) invoice.findViewById(R.id.order_invoice_type_group)).check(R.id.order_invoice_type_company);
        ((EditText) invoice.findViewById(R.id.order_invoice_name)).setText("星云科技有限公司");
        invoice.findViewById(R.id.order_invoice_confirm).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertTrue(TestShop.texts(screen).contains("普通发票（星云科技有限公司）"));

        // Submitting writes the order to the store and starts the result screen, with the new
        // order_sn in its data URI.
        screen.findViewById(R.id.o_submit_order_btn).performClick();
        Intent result = TestOrders.started(OrderResultActivity.class);
        JSONObject order = user.list("orders").getJSONObject(0);
        assertEquals("287.00", order.getString("order_amount"));
        assertEquals(1, order.getIntValue("order_status"));
        assertEquals("星云科技有限公司", order.getString("invoice_name"));
        assertEquals("林小美", order.getJSONObject("address").getString("name"));
        assertEquals(order.getString("order_sn"), result.getData().getQueryParameter("order_sn"));
        // Only the selected lines leave the cart, so the unselected good 1001 is the single line
        // left.
        JSONArray cart = user.list("cart");
        assertEquals(1, cart.size());
        assertEquals("1001", cart.getJSONObject(0).getString("goods_id"));
    }

    @Test
    public void withoutAnAddressTheOrderGoesWithTheOneAddedOnTheAddressScreen() {
        Activity activity = checkout("[{\"goods_id\":\"1102\",\"goods_num\":1}]", "¥39.00");
        View screen = activity.getWindow().getDecorView();
        // With no address in the store, the empty-address view shows, and submit goes to the
        // address editor instead of placing an order.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.o_submit_address_empty_view).getVisibility());

        screen.findViewById(R.id.o_submit_order_btn).performClick();
        Intent addAddress = TestOrders.started(AddressUpdateActivity.class);
        // The address goes into the store before the result is returned, so the submit screen
        // finds it when it reloads after the result.
        user.list("addresses").add(JSON.parseObject(TestOrders.ADDRESS));
        shadowOf(activity).receiveResult(addAddress, Activity.RESULT_OK, new Intent().putExtra("address", TestOrders.ADDRESS));
        // The latest dialog must close before the address text is read.
        TestShop.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestShop.texts(screen).contains("广东省广州市天河区体育西路 1 号"));

        screen.findViewById(R.id.o_submit_order_btn).performClick();
        TestOrders.started(OrderResultActivity.class);
        // The stored address keeps only the detail part, while the order carries the full address
        // line.
        assertEquals("体育西路 1 号", user.list("addresses").getJSONObject(0).getString("detail_address"));
        assertEquals("广东省广州市天河区体育西路 1 号",
                user.list("orders").getJSONObject(0).getJSONObject("address").getString("address"));
    }

    @Test
    public void goodsThatRanShortMeanwhileAreLeftOutWhenTheUserGoesOn() {
        user.list("addresses").add(JSON.parseObject(TestOrders.ADDRESS));
        // Both goods load first, at ¥258.00. Only then is the stock of 1201 set to 0, so the
        // shortage appears at submit rather than at load.
        Activity activity = checkout("[{\"goods_id\":\"1102\",\"goods_num\":1},{\"goods_id\":\"1201\",\"goods_num\":1}]", "¥258.00");
        server.store().goods("1201").put("stock", 0);

        activity.findViewById(R.id.o_submit_order_btn).performClick();
        // Submit must stop at the alert dialog, and no order is placed until the user answers it.
        TestShop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(user.list("orders").isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The positive button goes ahead with the order. It is placed with only the good still in
        // stock, at its amount of 39.00.
        TestOrders.started(OrderResultActivity.class);
        JSONObject order = user.list("orders").getJSONObject(0);
        assertEquals(1, order.getJSONArray("goods").size());
        assertEquals("39.00", order.getString("order_amount"));
    }
}
