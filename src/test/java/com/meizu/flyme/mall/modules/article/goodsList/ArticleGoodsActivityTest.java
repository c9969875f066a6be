/*
 * Checks through Robolectric that the article goods screen, opened by its deep link with an
 * article id, lists the goods held for that article and starts goods detail for a tapped row. It
 * also checks that an unknown article id ends in a toast that carries the server's message. Each
 * test reaches the screen through open, which first asserts that the link resolves to this
 * activity in the manifest. The tests then wait for the asynchronous load to put text on screen
 * before they assert anything.
 */
package com.meizu.flyme.mall.modules.article.goodsList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class ArticleGoodsActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Test
    public void showsTheGoodsOfTheArticleAndOpensOne() {
        ArticleGoodsActivity activity = open("203");
        View decor = activity.getWindow().getDecorView();
        // The list fills only after the request returns, not during setup, so the test waits on
        // one title before checking the others at once.
        TestShop.waitFor(() -> TestShop.texts(decor).contains("运动耳机 EP52"));
        assertTrue(TestShop.texts(decor).containsAll(List.of("文中商品", "半入耳式耳机 EP2", "¥129.00")));

        decor.findViewById(R.id.goods_list_item_ripple).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The first ripple view found is expected to be goods 1103, so the detail link must carry
        // that id in its goods_id query parameter.
        assertEquals("1103", detail.getData().getQueryParameter("goods_id"));
        assertEquals(GoodsDetailActivity.class.getName(), activity.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
    }

    @Test
    public void anUnknownArticleToastsTheServersMessage() {
        open("999");
        TestShop.waitFor(() -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the screen from its link, as H5 pages reach it through the manifest. */
    private static ArticleGoodsActivity open(String articleId) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("flyme://mall.example/article/goods_list?article_id=" + articleId))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ArticleGoodsActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(ArticleGoodsActivity.class, link).setup().get();
    }
}
