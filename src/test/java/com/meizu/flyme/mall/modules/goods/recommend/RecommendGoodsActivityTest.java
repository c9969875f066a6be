/*
 * Opens the recommended goods screen for selection 2. It checks that the fragment's list helper
 * holds exactly that selection's goods, id for id and in order, and that the first text taken from
 * the window is the expected product name.
 */
package com.meizu.flyme.mall.modules.goods.recommend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class RecommendGoodsActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Test
    public void listsTheGoodsOfTheLinksSelection() {
        RecommendGoodsActivity activity = Robolectric.buildActivity(RecommendGoodsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flyme://mall.flyme.cn/goods/selection_list?selection_id=2"))).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The fragment is looked up right after setup; its goods arrive later, so the wait is on
        // the helper's item count.
        RecommendGoodsFragment fragment = (RecommendGoodsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TestShop.waitFor(() -> fragment.getListHelper().getItemCount() > 0);

        List<String> ids = new ArrayList<>();
        for (GoodsItemBean goods : fragment.getListHelper().getItems()) {
            ids.add(goods.getGoodsId());
        }
        // Any extra, missing or reordered goods fails this comparison.
        assertEquals(List.of("1005", "1006", "1101", "1102", "1105", "1203", "1211"), ids);
        List<String> texts = TestShop.texts(decor);
        // Only the first text collected from the window is compared; the full list is printed if
        // it fails.
        assertEquals(texts.toString(), "星云 Note 手机 32G", texts.get(0));
    }
}
