/*
 * Opens the discount goods screen from a vendor and coupon link while a signed-in user's cart is
 * already seeded in the server store. It checks the threshold text and the amount still missing,
 * then adds a listed goods to the cart, re-sorts by price and jumps to the cart. The cart array is
 * read before the screen opens and checked after the add, so the test relies on the server
 * updating that array in place.
 */
package com.meizu.flyme.mall.modules.goods.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.TestScreens;
import com.meizu.flyme.mall.modules.cart.CartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class DiscountGoodsActivityTest {

    private static final String LINK = "flyme://mall.flyme.cn/goods/discount_list?vendor_id=3&coupon_id=301";

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Test
    public void showsTheVendorsGoodsWithTheCartTotalAndTheMissingAmountAddsToTheCartAndGoesToIt() {
        TestShop.signIn();
        JSONArray cart = server.store().userByUid(10001).list("cart");
        // Three lines, one of them unselected, set up the cart total that the screen compares with
        // the 299.00 threshold.
        cart.addAll(JSON.parseArray("[{\"goods_id\": \"1201\", \"num\": 1, \"selected\": true},"
                + " {\"goods_id\": \"1202\", \"num\": 1, \"selected\": false}, {\"goods_id\": \"1101\", \"num\": 2, \"selected\": true}]"));
        DiscountGoodsActivity activity = Robolectric.buildActivity(DiscountGoodsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The missing-amount line appears only after the list and the cart total have loaded, so
        // the wait is on that text.
        TestShop.waitFor(() -> TestShop.texts(decor).contains("还差 70.00 元可用券"));
        List<String> texts = TestShop.texts(decor);
        assertTrue(texts.toString(), texts.containsAll(List.of("以下商品满299.00元减30.00元", "¥229.00", "智能手环 2", "加入购物车", "价格")));

        // Clicks the add-cart control in the row showing this name. One more unit meets the
        // threshold, and the first cart line's num goes from 1 to 2.
        TestScreens.click(decor, "智能手环 2", R.id.goods_list_item_add_cart);
        TestShop.waitFor(() -> TestShop.texts(decor).contains("已满足优惠条件"));
        assertEquals(2, cart.getJSONObject(0).getIntValue("num"));
        // Sorting by price must bring up the price-sorted result, including 458.00.
        TestScreens.click(decor, "价格");
        TestShop.waitFor(() -> TestShop.texts(decor).containsAll(List.of("¥458.00", "智能插座", "¥59.00")));

        TestScreens.click(decor, "去购物车");
        assertEquals(CartActivity.class.getName(), TestScreens.resolve(shadowOf(activity).getNextStartedActivity()));
    }
}
