/*
 * Hosts the goods list screen. createIntent builds a VIEW intent whose data is a flyme-scheme uri
 * with the category id as cate_id, and carries the app and page sources as extras. onPageStart
 * creates the fragment and its presenter, passes this activity to the presenter as its page info,
 * and then attaches the fragment to the container.
 */
package com.meizu.flyme.mall.modules.goods.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.FragmentHelper;

public class GoodsListActivity extends BaseCheckActivity {

    private GoodsListFragment fragment;
    private GoodsListPresenter presenter;

    /**
     * Only cate_id goes into the uri. The fragment also reads sort_type from a uri, and when that
     * parameter is absent the presenter falls back to clicks_desc.
     */
    public static Intent createIntent(String categoryId, String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme")
                .authority("mall.flyme.cn")
                .appendPath("goods/list")
                .appendQueryParameter("cate_id", categoryId);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        fragment = new GoodsListFragment();
        // The fragment is both lifecycle provider and view. The presenter constructor hands itself
        // back through setPresenter, so the fragment has its presenter before it is added.
        presenter = new GoodsListPresenter(fragment, fragment, this);
        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        // The same page name is used by the fragment and the presenter when they send statistics
        // events.
        return "goods-list";
    }

}
