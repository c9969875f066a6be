/*
 * Exercises the article list screen the way search results open it. open calls start from a plain
 * host activity, captures the intent that start launches, and builds the real screen from that
 * intent. The tests cover showing a keyword's articles and opening one article's detail. They also
 * cover loading a further page once the list is scrolled to its end, and an empty result whose
 * button goes home with clear-top. The rule's store is edited before the screen opens, because the
 * screen reads it on its first request.
 */
package com.meizu.flyme.mall.modules.article.list.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.article.detail.ArticleDetailActivity;
import com.meizu.flyme.mall.modules.article.list.data.Article;
import com.meizu.flyme.mall.modules.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import flyme.support.v7.widget.RecyclerView;


@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Test
    public void listsTheKeywordsArticlesAndOpensOne() {
        ArticleListActivity activity = open("手机");
        View decor = activity.getWindow().getDecorView();
        TestShop.waitFor(() -> TestShop.texts(decor).contains("手机贴膜还是戴壳"));
        assertTrue(TestShop.texts(decor).containsAll(List.of("星云 6 手机上手体验", "手机充电的五个误区", "数码老周")));

        decor.findViewById(R.id.article_list_item_ripple).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("201", detail.getData().getQueryParameter("article_id"));
        assertEquals(ArticleDetailActivity.class.getName(),
                activity.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
    }

    @Test
    public void moreArticlesLoadAtTheEnd() {
        // Clones the first stored search article eighteen times with fresh info_ids 301 to 318 and
        // numbered titles, so the keyword matches enough rows to need a second page.
        JSONObject first = (JSONObject) server.store().table("search", "articles").get(0);
        for (int i = 1; i <= 18; i++) {
            server.store().table("search", "articles").add(((JSONObject) first.clone()).fluentPut("info_id", 300 + i).fluentPut("title", "手机摄影 " + i));
        }
        View decor = open("手机").getWindow().getDecorView();
        RecyclerView list = (RecyclerView) decor.findViewById(R.id.base_recyclerview);
        // The first page is expected to hold twenty rows. The later wait expects exactly one more
        // row, the last clone, which can only arrive by loading more.
        TestShop.waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.smoothScrollToPosition(19);
        // Advancing the main looper by two seconds lets the smooth scroll finish, so the list
        // reaches its end and asks for the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MultiHolderAdapter<?> adapter = (MultiHolderAdapter<?>) list.getAdapter();
        // The instanceof check requires position 20 to hold a loaded Article and not another row
        // type the adapter may place there.
        TestShop.waitFor(() -> adapter.getItemCount() == 21 && adapter.getItem(20) instanceof Article);
        assertEquals("手机摄影 18", ((Article) adapter.getItem(20)).getTitle());
    }

    @Test
    public void withoutArticlesTheEmptyStateLeadsHome() {
        ArticleListActivity activity = open("xyz");
        View decor = activity.getWindow().getDecorView();
        TestShop.waitFor(() -> TestShop.texts(decor).contains("没有找到相关文章"));

        decor.findViewById(R.id.mall_emptyview_jump_btn).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), activity.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        // Masking with the flag checks only that clear-top is set, whatever other flags the home
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** Opens the list as the search results' "more" does. */
    private static ArticleListActivity open(String keyword) {
        Activity results = Robolectric.setupActivity(Activity.class);
        // start launches from the plain host activity and passes the last two arguments as source
        // strings. The intent it starts is then taken from the host's shadow.
        ArticleListActivity.start(results, keyword, "search-list", "search-list");
        return Robolectric.buildActivity(ArticleListActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
    }
}
