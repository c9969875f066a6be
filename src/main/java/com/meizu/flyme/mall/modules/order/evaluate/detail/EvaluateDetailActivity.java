/*
 * Hosts the page where the buyer evaluates a single goods item. The static builder puts the order
 * id into the query of a view-intent URI and carries the goods object and the two source tags as
 * extras. On start, the activity creates the detail fragment, wires a presenter to it and attaches
 * the fragment to the container.
 */
package com.meizu.flyme.mall.modules.order.evaluate.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.evaluate.EvaluateRoutes;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;
import com.meizu.flyme.mall.util.FragmentHelper;

public class EvaluateDetailActivity extends BaseCheckActivity {
    private EvaluateDetailFragment detailFragment;
    private EvaluateDetailPresenter presenter;

    /**
     * Only the order id goes into the URI. The Goods object goes under the goods_item key, where
     * the detail fragment reads it back with getParcelable.
     */
    public static Intent newIntent(Goods goods,String orderId, String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.shop.example");
        builder.appendPath(EvaluateRoutes.DETAIL_PATH);
        builder.appendQueryParameter(EvaluateRoutes.PARAM_ORDER_ID, orderId);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra(EvaluateRoutes.PARAM_GOODS_ITEM, goods);
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);

        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        this.detailFragment = new EvaluateDetailFragment();
        // The fragment is passed both as the lifecycle provider and as the view. The presenter's
        // constructor calls setPresenter on it, so the fragment holds its presenter before it
        // reaches onActivityCreated.
        this.presenter = new EvaluateDetailPresenter(this.detailFragment, detailFragment, this);
        FragmentHelper.addFragment(this, R.id.fragment_container, detailFragment, savedInstanceState);

    }

    @Override
    protected String getPageName() {
        // The fragment and the presenter use the same tag when they report statistics and open the
        // result page.
        return "com-detail";
    }
}
