/*
 * Follows the category screen from two entry points: the home screen's all-categories entry and a
 * direct deep link. The first test opens home and taps the entry until an activity is started,
 * then builds the category screen from that intent. It then switches to the third category, whose
 * content is requested separately, and follows that category's first item to the goods list with
 * cate_id 13. The second test first removes category 13's content from the seed, so the same
 * switch ends with the server's error text on screen.
 */
package com.meizu.flyme.mall.modules.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.TestScreens;
import com.meizu.flyme.mall.modules.goods.list.GoodsListActivity;
import com.meizu.flyme.mall.modules.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Test
    public void theHomeSectionOpensTheCategoriesAndAnItemFollowsItsLink() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        View homeDecor = home.getWindow().getDecorView();
        TestShop.waitFor(() -> TestShop.texts(homeDecor).contains("全部分类"));
        // Tapped until it takes (LinkJumper takes one jump per half second of the wall clock).
        TestShop.waitFor(() -> {
            TestScreens.click(homeDecor, "全部分类");
            // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity
            // below still returns it.
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent must resolve through the manifest to CategoryActivity, not merely name it.
        assertEquals(CategoryActivity.class.getName(), TestScreens.resolve(intent));
        Activity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        View decor = category.getWindow().getDecorView();
        TestShop.waitFor(() -> TestShop.texts(decor).contains("热销手机"));
        List<String> texts = TestShop.texts(decor);
        assertTrue(texts.toString(), texts.containsAll(List.of("手机", "配件", "智能家居", "全部手机", "人气推荐")));

        // The third category comes without its content: choosing it asks for it by its oid.
        TestScreens.click(decor, "智能家居");
        TestShop.waitFor(() -> TestShop.texts(decor).contains("全部智能家居"));
        // LinkJumper takes one jump per half second of the wall clock.
        TestShop.waitFor(() -> {
            TestScreens.click(decor, "全部智能家居");
            return shadowOf(category).peekNextStartedActivity() != null;
        });
        Intent list = shadowOf(category).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), TestScreens.resolve(list));
        // Key 13 is the same content key the second test removes from the seed, which is why the
        // switch in that test fails.
        assertEquals("13", list.getData().getQueryParameter("cate_id"));
    }

    @Test
    public void aCategoryWhoseContentCannotBeHadShowsTheServersMessage() {
        // Dropping key 13 from the seeded content map leaves nothing to return when that
        // category's content is asked for.
        server.store().seed("category").getJSONObject("content").remove("13");
        Activity category = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://mall.shop.example/category/list"))).setup().get();
        View decor = category.getWindow().getDecorView();
        TestShop.waitFor(() -> TestShop.texts(decor).contains("智能家居"));
        TestScreens.click(decor, "智能家居");
        TestShop.waitFor(() -> TestShop.texts(decor).contains("分类不存在"));
    }
}
