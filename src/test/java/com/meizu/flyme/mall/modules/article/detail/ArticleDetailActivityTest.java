/*
 * Tests the article screen. Its page runs in a WebView, and its collect and comment bar is native.
 * Setup opens the article and calls the page's JavaScript interface the way the page does, so the
 * bar appears with its counts. Taps on the bar are checked in the server's stored likes and
 * comments, in the bar's texts, and in the javascript: URLs the screen loads back into the page.
 */
package com.meizu.flyme.mall.modules.article.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import flyme.components.hybrid.method.JsToAndroidBridge;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    /**
     * The article window's root view, which the tests read texts and find views from.
     */
    private View decor;
    /**
     * The WebView that the screen adds to its container.
     */
    private WebView webView;

    /** Opens article 201 as the search results do, and lets its page show the bar as the page's script does. */
    @Before
    public void openArticle() throws Exception {
        TestShop.signIn();
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class,
                ArticleDetailActivity.createIntent("201", "search-list", "search-list", "")).setup().get();
        decor = activity.getWindow().getDecorView();
        // The WebView is added to the container after start, so setup waits until the container
        // has a child.
        TestShop.waitFor(() -> decor.findViewById(R.id.webview_container) != null
                && ((ViewGroup) decor.findViewById(R.id.webview_container)).getChildCount() > 0);
        webView = (WebView) ((ViewGroup) decor.findViewById(R.id.webview_container)).getChildAt(0);
        // The screen registers its bridge under the name "androidJs". Invoking it acts as the
        // page's script would, and "onArticleBar" is the callback later called through javascript:
        // URLs.
        JsToAndroidBridge page = (JsToAndroidBridge) shadowOf(webView).getJavascriptInterface("androidJs");
        page.invoke("initArticleBottomBar", 5, "{\"isCollect\":false,\"collects\":3,\"comments\":2}", "onArticleBar");
        TestShop.waitFor(() -> decor.findViewById(R.id.article_bottom_bar).getVisibility() == View.VISIBLE);
    }

    @Test
    public void collectsAndCommentsThroughTheNativeBar() throws Exception {
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // The page is a local HTML file that must exist, with the article's id in its query.
        assertTrue(page.getPath(), page.getPath().endsWith("/html/article/detail.html") && new File(page.getPath()).exists());
        assertEquals("201", page.getQueryParameter("article_id"));
        assertTrue(TestShop.texts(decor).containsAll(List.of("收藏 3", "评论 2")));

        decor.findViewById(R.id.article_collects_container).performClick();
        TestShop.waitFor(() -> TestShop.texts(decor).contains("收藏 4"));
        // Collecting stores a like of type 2 whose target is the article.
        JSONObject like = likes().getJSONObject(0);
        assertEquals(2, like.getIntValue("type"));
        assertEquals("201", like.getString("target_id"));
        Thread.sleep(500); // the bar takes one tap per 500 ms
        decor.findViewById(R.id.article_collects_container).performClick();
        // The second tap undoes the collect, bringing the count back to 3 and removing the like.
        TestShop.waitFor(() -> TestShop.texts(decor).contains("收藏 3"));
        assertTrue(likes().isEmpty());

        decor.findViewById(R.id.article_comments_cotainer).performClick();
        // The comments button scrolls the page by calling its callback with a scrollToComment
        // message.
        TestShop.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onArticleBar("));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"type\":\"scrollToComment\""));

        ((EditText) decor.findViewById(R.id.input_edit)).setText("写得好");
        decor.findViewById(R.id.article_send_container).performClick();
        // Sending stores the comment, raises the count, and passes the text to the page.
        TestShop.waitFor(() -> TestShop.texts(decor).contains("评论 3"));
        assertEquals("写得好", comments().getJSONObject(0).getString("content"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("写得好"));
    }

    @Test
    public void aCommentIsCutTo360Characters() {
        EditText input = (EditText) decor.findViewById(R.id.input_edit);
        // 400 characters are typed, but the input keeps only 360.
        input.setText("好".repeat(400));
        assertEquals(360, input.length());
        decor.findViewById(R.id.article_send_container).performClick();
        TestShop.waitFor(() -> TestShop.texts(decor).contains("评论 3"));
        assertEquals(360, comments().getJSONObject(0).getString("content").length());
    }

    private JSONArray likes() {
        // The likes stored for user 10001.
        return server.store().userByUid(10001).list("likes");
    }

    private JSONArray comments() {
        // The comments of the first article in the search articles table.
        return ((JSONObject) server.store().table("search", "articles").get(0)).getJSONArray("comments");
    }
}
