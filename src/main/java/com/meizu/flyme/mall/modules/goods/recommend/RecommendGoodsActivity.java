package com.meizu.flyme.mall.modules.goods.recommend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.FragmentHelper;

/**
 * Activity context for RecommendGoodsFragment
 */
public class RecommendGoodsActivity extends BaseCheckActivity {
    private RecommendGoodsPresenter presenter;
    private RecommendGoodsFragment fragment;

    public static Intent buildIntent(String id, String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.flyme.cn");
        builder.appendPath("goods/selection_list");
        builder.appendQueryParameter("selection_id", id);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        intent.putExtra("selection_id", id);
        return intent;
    }


    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        // The presenter constructor calls fragment.setPresenter, so the fragment already holds its
        // presenter before it is added. The fragment serves as both lifecycle and view, and this
        // activity serves as PageInfo.
        fragment = new RecommendGoodsFragment();
        presenter = new RecommendGoodsPresenter(fragment,fragment,this);
        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        // Same page name that the fragment uses for its statistics events.
        return "recommend-goods";
    }
}
