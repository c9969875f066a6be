/*
 * Drives the goods detail screen under Robolectric against the shop server held by the rule, whose
 * per-user store the tests edit to set up carts and read to check likes and cart counts. Each test
 * opens the screen from a view link with a goods id, mostly through open(), which waits for the
 * delivery line to fill. The tests then click views by id, tap views found by their text inside
 * dialogs, or drag the page up, and check texts, enabled states, toasts, started intents and the
 * store. Every helper reads the shared activity field, so the screen must be built before any of
 * them runs.
 */
package com.meizu.flyme.mall.modules.goods.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.goods.detail.comment.CommentActivity;
import com.meizu.flyme.mall.modules.order.submit.SubmitOrderActivity;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.dialog.AddressSelectorDialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * The rule supplies the shop server, and server.store() holds the data the screen's requests
     * act on. The tests change it before a request and read it after one, for example the cart
     * list returned by cart().
     */
    @Rule
    public final TestShop.Server server = new TestShop.Server();
    /**
     * Set by open() or by a test that builds the screen itself. view(), text(), dialog() and
     * fragment() all go through it, so calling them earlier throws a NullPointerException.
     */
    private GoodsDetailActivity activity;

    /**
     * Signs in before every test so that like and add-to-cart run for the user whose store lists
     * cart() and the like test read.
     */
    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
    }

    @Test
    public void showsTheGoodsWithItsStockAndTheCartBadge() {
        // The line goes straight into the store before the screen opens, so the badge can only
        // show 2, this line's num, if it asks the server.
        cart().add(JSONObject.parseObject("{\"goods_id\": \"1101\", \"num\": 2, \"selected\": true}"));
        MallAuthRequest.create().execute(false); // a shop token from an earlier visit: the badge asks only with one

        open("1001");

        List<String> texts = TestShop.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("星云 6 手机 64G 曜石黑", "¥2499.00", "透明保护壳",
                "广东省珠海市香洲区拱北街道", "现货，现在下单，预计明天送达", "拍照不错，发货也快。", "查看全部评价")));
        // Waited on separately because open() only waits for the delivery line, and that says
        // nothing about whether the badge has loaded.
        TestShop.waitFor(() -> "2".equals(text(R.id.goods_detail_child_view3_cart_num)));
        // With stock in the default area both buttons stay enabled; in
        // anAreaWithoutStockDisablesAddAndBuy they turn off.
        assertTrue(view(R.id.goods_detail_child_view3_add_to_cart).isEnabled());
        assertTrue(view(R.id.goods_detail_child_view3_buy_now).isEnabled());
    }

    @Test
    public void anotherSpecReloadsTheDetailForItsSku() {
        open("1001");
        // The spec row opens the SKU sheet as a dialog fragment tagged ChooseSkuView. dialog()
        // returns null until that fragment and its dialog exist, which is why the next line waits.
        view(R.id.goods_detail_child_view1_spec_view).performClick();
        TestShop.waitFor(() -> dialog("ChooseSkuView") != null);
        View sheet = dialog("ChooseSkuView").getWindow().getDecorView();

        // tap() dispatches through the root view, so the window's hit testing decides who gets the
        // touch rather than calling the label's click handler directly.
        tap(find(sheet, "128G"));

        // Picking the other capacity switches the whole detail to that SKU: the name, the page
        // price and the sheet price all change, here to 2899.00.
        TestShop.waitFor(() -> text(R.id.goods_detail_child_view1_name).equals("星云 6 手机 128G 曜石黑"));
        assertEquals("¥2899.00", text(R.id.goods_detail_child_view1_price));
        assertEquals("¥2899.00", ((TextView) sheet.findViewById(R.id.goods_detail_fragment_choose_sku_price)).getText().toString());
        // The introduction page must reload for the new goods id 1002 instead of staying on 1001.
        String introduce = pullUp();
        assertTrue(introduce, introduce.contains("goods_id=1002") && !introduce.contains("goods_id=1001"));

        // Switching back to 64G must restore the first SKU, including its comments.
        tap(find(sheet, "64G"));
        TestShop.waitFor(() -> text(R.id.goods_detail_child_view1_name).equals("星云 6 手机 64G 曜石黑"));
        List<String> texts = TestShop.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("拍照不错，发货也快。", "屏幕很清楚，续航一天没问题。")));
    }

    @Test
    public void giftsRowListsTheGifts() {
        open("1001");
        // The gifts row opens a dialog fragment tagged GiftListDialogFragment; the seed for goods
        // 1001 is expected to list exactly one gift in it.
        view(R.id.goods_detail_child_view1_gift_view).performClick();
        TestShop.waitFor(() -> dialog("GiftListDialogFragment") != null);

        ListView gifts = dialog("GiftListDialogFragment").findViewById(R.id.gift_list_content);
        assertEquals(1, gifts.getAdapter().getCount());
    }

    @Test
    public void anAreaWithoutStockDisablesAddAndBuy() {
        open("1001");
        // The address row opens a selector fragment tagged Dialog. The test calls its
        // onAddressSelected directly instead of stepping through the province, city and county
        // lists.
        view(R.id.goods_detail_child_view1_address_view).performClick();
        TestShop.waitFor(() -> dialog("Dialog") != null);
        // The shown address line is address followed by detail_address, as the check below
        // expects; the id fields go with the bean into the stock lookup.
        AddressManagerBean beijing = JSONObject.parseObject("{\"id\": 7, \"address\": \"北京市北京市海淀区\", \"detail_address\": \"中关村大街1号\","
                + " \"province_id\": 2, \"city_id\": 2801, \"county_id\": 2802}", AddressManagerBean.class);

        ((AddressSelectorDialogFragment) fragment("Dialog")).onAddressSelected(beijing);

        // For this area the delivery line must change to the out-of-stock text, and both buttons
        // must be disabled.
        TestShop.waitFor(() -> text(R.id.goods_detail_child_view1_address_delivery).equals("库存不足"));
        assertEquals("北京市北京市海淀区中关村大街1号", text(R.id.goods_detail_child_view1_address_content));
        assertFalse(view(R.id.goods_detail_child_view3_add_to_cart).isEnabled());
        assertFalse(view(R.id.goods_detail_child_view3_buy_now).isEnabled());
    }

    @Test
    public void likeAndUnlike() {
        open("1001");
        // The likes array is read once and checked after each click, so the test expects the
        // server to change this same array in place.
        JSONArray likes = server.store().userByUid(10001).list("likes");

        // The click goes to the delegate view, while the selected state is read from the like icon
        // itself.
        view(R.id.goods_detail_child_view3_like_delegate).performClick();
        TestShop.waitFor(() -> view(R.id.goods_detail_child_view3_like).isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", likes.getJSONObject(0).getString("target_id"));

        view(R.id.goods_detail_child_view3_like_delegate).performClick();
        TestShop.waitFor(() -> !view(R.id.goods_detail_child_view3_like).isSelected());
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(likes.isEmpty());
    }

    @Test
    public void addToCartRaisesTheCountAndTheBadge() {
        open("1001");

        // Starting from an empty cart, one click adds one unit, and the badge and the store's num
        // both become 1.
        view(R.id.goods_detail_child_view3_add_to_cart).performClick();

        TestShop.waitFor(() -> "1".equals(text(R.id.goods_detail_child_view3_cart_num)));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart().getJSONObject(0).getIntValue("num"));
    }

    @Test
    public void buyNowOpensTheSubmitOrderScreen() {
        open("1001");

        view(R.id.goods_detail_child_view3_buy_now).performClick();

        // peekNextStartedActivity does not consume the intent, so the wait can poll it;
        // getNextStartedActivity then takes it.
        TestShop.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The order screen receives the goods as JSON in the goods_data query parameter: one entry
        // with the id and a count of 1.
        assertEquals("[{\"goods_id\":\"1001\",\"goods_num\":1}]", next.getData().getQueryParameter("goods_data"));
        // Resolving through the package manager checks that the link's intent filter routes to the
        // submit order screen.
        assertEquals(SubmitOrderActivity.class.getName(), next.resolveActivity(activity.getPackageManager()).getClassName());
    }

    @Test
    public void pullUpShowsTheIntroductionAndTheRowsOpenSupportAndComments() {
        open("1001");
        // The introduction URL carries the goods id followed by more parameters, hence the
        // trailing ampersand in the match.
        assertTrue(pullUp().contains("/goods/introduce.html?goods_id=1001&"));

        view(R.id.goods_detail_child_view1_online_support_view).performClick();
        // Only the prefix up to param= is checked; what follows it is not.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("flyme://mall.shop.example/h5page/url?param="));

        view(R.id.goods_detail_child_view1_comment_more).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        // The comment screen is built from the captured intent, so the test shows that this intent
        // carries what the screen needs to load comments.
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
        TestShop.waitFor(() -> TestShop.texts(screen.getWindow().getDecorView()).contains("用了一周，手感很好。"));
    }

    @Test
    public void addToCartFailuresShowTheirCodesToasts() {
        open("1001");
        // A cart line of 200 of the same goods makes the next add fail, and the screen must show
        // the add-failed toast.
        cart().add(JSONObject.parseObject("{\"goods_id\": \"1001\", \"num\": 200, \"selected\": true}"));
        view(R.id.goods_detail_child_view3_add_to_cart).performClick();
        TestShop.waitFor(() -> "添加购物车失败".equals(ShadowToast.getTextOfLatestToast())); // 13005: over the most a cart takes

        // With the count lowered to 100, the next add fails the other way. The screen must mark
        // the goods out of stock, disable both buttons and leave the count at 100.
        cart().getJSONObject(0).put("num", 100);
        view(R.id.goods_detail_child_view3_add_to_cart).performClick();
        TestShop.waitFor(() -> "库存不足".equals(text(R.id.goods_detail_child_view1_address_delivery))); // 13008
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.goods_detail_child_view3_add_to_cart).isEnabled());
        assertFalse(view(R.id.goods_detail_child_view3_buy_now).isEnabled());
        assertEquals(100, cart().getJSONObject(0).getIntValue("num"));
    }

    @Test
    public void anUnknownGoodsShowsTheServersMessage() {
        // Built directly instead of through open(), because open() waits for a delivery line that
        // an unknown goods never fills.
        activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flyme://store.example/goods/detail?goods_id=9999"))).setup().get();

        TestShop.waitFor(() -> TestShop.texts(activity.getWindow().getDecorView()).contains("商品不存在"));
        // The container of the view3 controls is gone, so neither add nor buy can be tried.
        assertEquals(View.GONE, view(R.id.goods_detail_child_view3_container).getVisibility());
    }

    /**
     * The wait checks for null first because the delivery view may not be in the layout yet when
     * the wait starts. A non-empty delivery text is what the tests take as the end of the first
     * load.
     */
    private void open(String goodsId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("flyme://store.example/goods/detail?goods_id=" + goodsId));
        activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TestShop.waitFor(() -> view(R.id.goods_detail_child_view1_address_delivery) != null
                && text(R.id.goods_detail_child_view1_address_delivery).length() > 0);
    }

    /** Drags the detail up past its end; returns the URL the introduction page loads. */
    private String pullUp() {
        ((ScrollView) view(R.id.goods_detail_child_view1_scrollView)).fullScroll(View.FOCUS_DOWN);
        // After a scroll to the bottom, this drags from y 400 to y 50 in two moves, 350 pixels
        // upward in all. That drag pulls the page past its end onto the second page.
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 350},
                {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            view(R.id.goods_detail_content).dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], 100, event[1], 0));
        }
        // The web view is found by type under the second container, which only holds one once the
        // pull has switched pages.
        TestShop.waitFor(() -> find(view(R.id.goods_detail_child_view2_container), WebView.class) != null);
        return shadowOf(find(view(R.id.goods_detail_child_view2_container), WebView.class)).getLastLoadedUrl();
    }

    /** Taps the view as a finger would: the window hands the touch to whatever lies on top. */
    private static void tap(View view) {
        // Works out the centre of the view in window coordinates: a 200×80 view at (40, 300) is
        // tapped at (140, 340).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sending the event to the root rather than to the view lets an overlapping view or a
            // dialog's window take the touch, as it would on a device.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    private Dialog dialog(String tag) {
        DialogFragment fragment = fragment(tag);
        // Returns null while no fragment carries the tag, which lets waits poll on it.
        return fragment == null ? null : fragment.getDialog();
    }

    private DialogFragment fragment(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View find(View root, String text) {
        return find(root, TextView.class, text);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth-first: the root is tested before its children, children go left to right,
        // and the first match wins. A text filter casts to TextView, so it must only be combined
        // with a TextView type.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (T) root;
        }
        // The instanceof test in the loop condition makes leaf views skip the loop and return
        // null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JSONArray cart() {
        // Returns user 10001's cart in the server store. Tests change it in place and expect the
        // screen's next request to see the change.
        return server.store().userByUid(10001).list("cart");
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) view(id)).getText().toString();
    }
}
