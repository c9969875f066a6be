/*
 * Hosts the article detail page: a static factory builds the view intent from an article id and
 * source tags, and onPageStart wires an ArticlePresenter to a new ArticleDetailFragment. The
 * activity also reports statistics: a page-load event in trackPage, a stay event in onStop using
 * the time recorded in onStart, and a back event.
 */
package com.meizu.flyme.mall.modules.article.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.article.ArticleConstants;
import com.meizu.flyme.mall.modules.hybrid.MallHybridActivity;
import com.meizu.flyme.mall.util.FragmentHelper;

public class ArticleDetailActivity extends MallHybridActivity {

    /**
     * Read from the launch URI's article_id query parameter in trackPage and trimmed; null if the
     * parameter is absent.
     */
    private String articleId;
    /**
     * Wall-clock milliseconds set in onStart and paired with the stop time in the page_stay event.
     */
    private long startTime;

    public static Intent createIntent(String articleId, String appSource, String pageSource, String funnelSource) {

        Uri.Builder builder = new Uri.Builder();
        // Builds a store-scheme view URI whose path is the article detail path and whose
        // article_id query parameter holds the id; trackPage and the presenter's parseUri read it
        // back.
        builder.scheme("store").authority("store.example").appendPath(ArticleConstants.ARTICLE_DETAIL_PATH);
        builder.appendQueryParameter(ArticleConstants.ARTICLE_ID_PARAM, articleId);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        intent.putExtra("funnel_source", funnelSource);
        return intent;
    }

    @Override
    protected void trackPage() {
        if(getIntent() != null && getIntent().getData() != null) {
            String id = getIntent().getData().getQueryParameter("article_id");
            articleId = id != null ? id.trim() : null;
        }
        // A missing, empty or whitespace-only id (trimmed to empty) finishes the activity.
        if(TextUtils.isEmpty(articleId)) {
            LogHelper.error("OwnHybridActivity", "can not get articleID!");
            finish();
        }
        new StatisticsManager.EventBuilder()
                .setEventName("page_body_onload")
                .setPageName(getPageName())
                .addParam("app_source", pageInfo.getAppSource())
                .addParam("page_source", pageInfo.getPageSource())
                .addParam("funnel_source", getAppSource())
                .addParam("articles_id", articleId)
                .send();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // page_stay reports the onStart time and the current time; the page name is a literal
        // matching getPageName.
        new StatisticsManager.EventBuilder()
                .setEventName("page_stay")
                .setPageName("article-detail")
                .addParam("app_source", getPageSource())
                .addParam("start_time", String.valueOf(startTime))
                .addParam("stop_time", String.valueOf(System.currentTimeMillis()))
                .addParam("articles_id", articleId)
                .send();
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        // The presenter hands itself to the fragment through setPresenter. It has to exist before the
        // fragment is added, because readUriArgument and createNativeInterface call it.
        new ArticlePresenter(this, fragment, fragment, this);
        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        return "article-detail";
    }

    @Override
    public String getAppSource() {
        // Keeps only the text after the last "a" of the incoming funnel source and appends "a".
        // For example "xayb" becomes "yb" + "a" = "yba", "xy" becomes "xya", and a null or empty
        // source gives "a".
        String source = pageInfo.getFunnelSource();
        if(TextUtils.isEmpty(source)) {
            source = "a";
        } else {
            if(source.contains("a")) {
                // Stepping one past the last "a" drops it too; a trailing "a" leaves an empty
                // remainder, so "za" becomes "a".
                int index = source.lastIndexOf("a");
                if(index < source.length())
                {
                    index = index+1;
                }
                source = source.substring(index);
                source = source + "a";
            } else {
                source = source + "a";
            }

        }
        return source;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sent after super.onBackPressed, which may already have started finishing the activity.
        new StatisticsManager.EventBuilder()
                .setEventName("back_action")
                .setPageName("article-detail")
                .addParam("app_source", getPageSource())
                .addParam("articles_id", articleId)
                .send();
    }
}
