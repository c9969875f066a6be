package com.meizu.flyme.mall.modules.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestScreens;
import com.meizu.flyme.mall.TestShop;
import com.meizu.open.pay.hybrid.method.PayNativeInterface;
import com.meizu.open.pay.hybrid.ui.PayAlertActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shopserver.Store;

/**
 * Test support for the order screens: orders placed through the server stand-in (as the submit
 * screen places them) and moved to a state, and the screens the app opens next.
 */
public final class TestOrders {

    public static final String ADDRESS = "{\"id\":7,\"name\":\"林小美\",\"phone\":\"13800001111\",\"province_id\":2,"
            + "\"city_id\":3,\"county_id\":4,\"town_id\":5,\"address\":\"广东省广州市天河区\","
            + "\"detail_address\":\"体育西路 1 号\",\"is_default\":1,\"is_enable\":1}";

    private TestOrders() {
    }

    public static Store.User user(TestShop.Server server) {
        return server.store().userByUid(Long.parseLong(TestShop.UID));
    }

    /** Places an order of goods_data [{goods_id, goods_num}] with the test address and sets its state. */
    public static JSONObject place(TestShop.Server server, int status, String goodsData) throws IOException {
        Store.User user = user(server);
        if (user.list("addresses").isEmpty()) {
            user.list("addresses").add(JSON.parseObject(ADDRESS));
        }
        call(server, "v1/order/submitOrder", "user_address_id", "7", "invoice_type", "0", "invoice_name", "个人",
                "goods_data", goodsData);
        JSONArray orders = user.list("orders");
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        order.put("order_status", status);
        return order;
    }

    /** Posts the form fields to the stand-in as the test user and returns the reply's data. */
    public static JSONObject call(TestShop.Server server, String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("access_token", server.store().login("system-token-" + TestShop.UID));
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.getBaseUrl() + "/" + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject reply = JSON.parseObject(response.body().string());
            if (reply.getIntValue("code") != 200) {
                throw new IOException(path + ": " + reply.getString("message"));
            }
            return reply.getJSONObject("data");
        }
    }

    /**
     * The intent the app started next, which must resolve to that activity. The user then takes
     * half a second before the next tap: the app ignores a jump within half a second (wall clock)
     * of the last.
     */
    public static Intent started(Class<? extends Activity> activityClass) {
        TestShop.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!activityClass.getName().equals(TestScreens.resolve(intent))) {
            throw new AssertionError("started " + intent + ", not " + activityClass.getSimpleName());
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return intent;
    }

    /** The activity the app started next, built and set up as the system would. */
    public static <T extends Activity> T open(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass, new Intent(started(activityClass))).setup().get();
    }

    /**
     * Runs the cashier page that the pay SDK opened as the page's script does (WebView runs no
     * script here): drops the code listener it never added, pays through the channel and reports
     * the channel's outcome, which it returns (0 paid, 1 failed, 2 cancelled). The cashier must
     * show the order's number and amount.
     */
    public static int payInCashier(String channel, JSONObject order) throws Exception {
        PayAlertActivity cashier = open(PayAlertActivity.class);
        TestShop.waitFor(() -> cashier.findViewById(R.id.webview) != null && "javascript:android.onPageShow()"
                .equals(shadowOf((WebView) cashier.findViewById(R.id.webview)).getLastLoadedUrl()));
        WebView page = (WebView) cashier.findViewById(R.id.webview);
        PayNativeInterface bridge = (PayNativeInterface) shadowOf(page).getJavascriptInterface("androidJs");
        String pay = JSON.parseObject(cashier.getIntent().getStringExtra("data")).getString("data");
        if (!pay.contains("out_trade_no=" + order.getString("order_sn"))
                || !pay.contains("total_fee=" + order.getString("order_amount"))) {
            throw new AssertionError("the cashier pays " + pay);
        }
        JSONObject payInfo = new JSONObject();
        payInfo.put("chargeOrderId", order.getString("order_sn"));
        payInfo.put("query", URLEncoder.encode(pay, "UTF-8"));
        payInfo.put("paymentType", channel);
        bridge.removeVCodeListener();
        bridge.thirdPartyPay(channel, payInfo.toJSONString(), "onChannelResult");
        String answer = "javascript:onChannelResult(";
        TestShop.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith(answer));
        int code = shadowOf(page).getLastLoadedUrl().charAt(answer.length()) - '0';
        bridge.onPayResult(String.valueOf(code), "{}", code == 2 ? "用户取消" : "");
        TestShop.waitFor(cashier::isFinishing);
        return code;
    }

    /** The screen laid out at phone size, so that lists bind their rows. */
    public static View screen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
    }
}
