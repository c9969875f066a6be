/*
 * Screen that lists the goods linked to one article. createIntent builds a view intent whose URI
 * carries the article id as a query parameter, with app and page source as extras. onPageStart
 * creates the fragment and its presenter, then adds the fragment with the incoming extras. The
 * fragment later reads the id back from a "uri" argument.
 */
package com.meizu.flyme.mall.modules.article.goodsList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FragmentHelper;

public class ArticleGoodsActivity extends BaseCheckActivity {
    private ArticleGoodsFragment fragment;
    private ArticleGoodsPresenter presenter;

    public static Intent createIntent(int articleId, String appSource, String pageSource) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("flyme");
        uriBuilder.authority("mall.example");
        uriBuilder.appendPath("article/goods_list");
        // The int id goes into the URI as text, so 227 becomes article_id=227. The fragment reads
        // this as a String, trims it and passes it to the presenter unchanged.
        uriBuilder.appendQueryParameter("article_id", String.valueOf(articleId));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uriBuilder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.createBuilder(this).setTitleRes(R.string.article_goods_list_title).build();
    }

    @Override protected void onPageStart(Bundle extras) {
        fragment = new ArticleGoodsFragment();
        // The presenter hands itself to the fragment through setPresenter in its constructor. It must
        // be created before the fragment reaches onActivityCreated. The fragment is both the view
        // and the lifecycle provider.
        presenter = new ArticleGoodsPresenter(fragment, fragment, this);
        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, extras);
    }

    /**
     * The same page name appears in the fragment's click statistics event and as the page source
     * it passes to the goods detail screen.
     */
    @Override protected String getPageName() {
        return "article-goods";
    }
}
