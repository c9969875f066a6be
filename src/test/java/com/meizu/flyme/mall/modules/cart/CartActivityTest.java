/*
 * Drives the cart screen against signed-in user 10001's cart list in the rule's store. The tests
 * both seed that list and read it back to see what the screen's requests changed. start puts two
 * selected lines, goods 1101 at count 2 and goods 1001 at count 1, then waits until the first row
 * is bound. row looks up a row view by adapter position. The assertions on totals compare the
 * flattened text list of the whole window, so the order and wording of labels matter.
 */
package com.meizu.flyme.mall.modules.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.order.submit.SubmitOrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import flyme.support.v7.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    /**
     * The user's cart list in the store. Entries added here are what the screen receives, and
     * changes the screen requests are read back from it.
     */
    private JSONArray cart;

    @Before
    public void startServer() throws Exception {
        // Signing in first gives the requests a user, so the store can hand out uid 10001's lists.
        TestShop.signIn();
        cart = server.store().userByUid(10001).list("cart");
    }

    /** Puts goods in the stand-in's cart, as goods detail's add to cart does. */
    private void put(String goodsId, int num) {
        JSONObject line = new JSONObject();
        line.put("goods_id", goodsId);
        line.put("num", num);
        line.put("selected", true);
        cart.add(line);
    }

    private CartActivity start() {
        put("1101", 2);
        put("1001", 1);
        CartActivity activity = Robolectric.buildActivity(CartActivity.class,
                CartActivity.newIntent("false", "test", "index", "")).setup().get();
        // Rows appear only after the cart request returns, so the helper polls until position 0
        // has a bound holder.
        TestShop.waitFor(() -> row(activity, 0) != null);
        return activity;
    }

    private static View row(CartActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.base_recyclerview);
        // A missing list or an unbound position gives null, which lets callers poll without a
        // NullPointerException.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String texts(CartActivity activity) {
        return TestShop.texts(activity.getWindow().getDecorView()).toString();
    }

    @Test
    public void showsTheGoodsByVendorWithTheirTotal() {
        CartActivity activity = start();

        // The total is 2499.00 × 1 + 79.00 × 2 = 2657.00, and the checkout label counts 1 + 2 = 3
        // pieces.
        assertEquals("[星云 6 手机 64G 曜石黑, 颜色：曜石黑 容量：64G, ¥2499.00, 1, 快充充电器 24W, ¥79.00, 2, "
                + "合计：, ¥2657.00, 结算 3 , 购物车, 全不选]", texts(activity));
    }

    @Test
    public void anEmptyCartShowsItsEmptyPageWhichGoesHome() {
        CartActivity activity = Robolectric.buildActivity(CartActivity.class,
                CartActivity.newIntent("false", "test", "index", "")).setup().get();
        TestShop.waitFor(() -> texts(activity).contains(activity.getString(R.string.cart_no_goods)));

        activity.findViewById(R.id.base_emptyview).findViewById(R.id.mall_emptyview_jump_btn).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().resolveActivity(activity.getPackageManager()).getClassName());
    }

    @Test
    public void unselectingGoodsLowersTheTotalAndSelectAllRaisesIt() {
        CartActivity activity = start();

        // Row 0 is the phone, which is cart entry 1 (goods 1001). Unselecting it leaves 79.00 × 2
        // = 158.00 over two pieces and stores selected false.
        row(activity, 0).findViewById(R.id.checkbox_normal_layout).performClick();
        TestShop.waitFor(() -> texts(activity).contains("¥158.00, 结算 2 "));
        assertEquals(false, cart.getJSONObject(1).getBooleanValue("selected"));

        shadowOf(activity).clickMenuItem(R.id.action_cart_select_all);
        TestShop.waitFor(() -> texts(activity).contains("¥2657.00, 结算 3 "));
    }

    @Test
    public void changingACountChangesTheCartWithinItsLimitAndARefusalKeepsTheCart() {
        CartActivity activity = start();

        // Row 1 is the charger, which is cart entry 0 (goods 1101). Raising it to three gives
        // 2499.00 + 3 × 79.00 = 2736.00.
        row(activity, 1).findViewById(R.id.component_goods_num_increase).performClick();
        TestShop.waitFor(() -> texts(activity).contains("¥2736.00"));
        assertEquals(3, cart.getJSONObject(0).getIntValue("num"));

        ((EditText) row(activity, 1).findViewById(R.id.component_goods_num)).setText("9");
        assertEquals("最多购买 5 件", ShadowToast.getTextOfLatestToast());
        TestShop.waitFor(() -> cart.getJSONObject(0).getIntValue("num") == 5);

        ((EditText) row(activity, 1).findViewById(R.id.component_goods_num)).setText("0");
        assertEquals("最少购买 1 件", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((EditText) row(activity, 1).findViewById(R.id.component_goods_num)).getText().toString());

        // With stock cut to 2 while the count is 5, the next change request is refused and the
        // screen toasts the server's refusal.
        server.store().goods("1101").put("stock", 2);
        row(activity, 1).findViewById(R.id.component_goods_num_decrease).performClick();
        TestShop.waitFor(() -> "购买数量超出限制".equals(ShadowToast.getTextOfLatestToast()));
        // Unselecting the phone shows the cart kept count 5 after the refusal: 5 × 79.00 = 395.00
        // over five pieces.
        row(activity, 0).findViewById(R.id.checkbox_normal_layout).performClick();
        TestShop.waitFor(() -> texts(activity).contains("¥395.00, 结算 5 "));
    }

    @Test
    public void deletesTheGoodsPickedInMultiChoice() {
        CartActivity activity = start();

        // The long click starts multi-choice with row 0 picked, and the plain click adds row 1, so
        // both lines are marked.
        row(activity, 0).findViewById(R.id.goods_list_item_container_delegate).performLongClick();
        row(activity, 1).findViewById(R.id.goods_list_item_container_delegate).performClick();
        // The action mode is read from the recycler view's private actionMode field, because its
        // menu carries the delete action.
        ActionMode mode = ReflectionHelpers.getField(activity.findViewById(R.id.base_recyclerview), "actionMode");
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog keeps its choices in a ListView inside the appcompat custom panel,
        // and item 0 confirms the deletion.
        ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((ListView) custom.getChildAt(0)).performItemClick(null, 0, 0);

        TestShop.waitFor(() -> texts(activity).contains(activity.getString(R.string.cart_no_goods)));
        // The store's cart is empty afterwards, which shows the deletion reached the server and
        // not only the adapter.
        assertTrue(cart.isEmpty());
    }

    @Test
    public void checkoutOpensSubmitOrderWithTheSelectedGoods() {
        CartActivity activity = start();
        // With the phone unselected, only goods 1101 at count 2 stays selected.
        row(activity, 0).findViewById(R.id.checkbox_normal_layout).performClick();
        TestShop.waitFor(() -> texts(activity).contains("结算 2 "));

        activity.findViewById(R.id.cart_f_submit_order).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SubmitOrderActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        // goods_data is a JSON array holding only the selected lines, keyed goods_id and
        // goods_num.
        assertEquals("[{\"goods_id\":\"1101\",\"goods_num\":2}]", intent.getData().getQueryParameter("goods_data"));
    }
}
