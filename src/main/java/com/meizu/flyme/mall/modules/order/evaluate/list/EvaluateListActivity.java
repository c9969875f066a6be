/*
 * Hosts the evaluate list for one order. The static builder puts the order id into a view-intent
 * URI and carries the two source tags as extras. On start, the activity creates the list fragment,
 * wires a presenter to it and attaches the fragment to the container.
 */
package com.meizu.flyme.mall.modules.order.evaluate.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.evaluate.EvaluateRoutes;
import com.meizu.flyme.mall.util.FragmentHelper;

public class EvaluateListActivity extends BaseCheckActivity {
    private EvaluateListFragment listFragment;
    private EvaluateListPresenter presenter;

    /**
     * Unlike the detail page's builder, this one adds no goods extra, and the list fragment reads
     * only the order id from the URI.
     */
    public static Intent newIntent(String orderId, String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.shop.example");
        builder.appendPath(EvaluateRoutes.LIST_PATH);
        builder.appendQueryParameter(EvaluateRoutes.PARAM_ORDER_ID, orderId);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);

        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        this.listFragment = new EvaluateListFragment();
        // The fragment is passed both as the lifecycle provider and as the view. Its
        // onActivityCreated uses presenter, so setPresenter must have been called on it before
        // then.
        this.presenter = new EvaluateListPresenter(this.listFragment, listFragment, this);
        FragmentHelper.addFragment(this, R.id.fragment_container, listFragment, savedInstanceState);

    }

    @Override
    protected String getPageName() {
        // The list fragment uses the same tag as the page source when it opens other pages.
        return "com-list";
    }
}
