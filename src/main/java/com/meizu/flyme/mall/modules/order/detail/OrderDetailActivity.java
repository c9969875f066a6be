/*
 * Opens the order detail screen behind a login check. createIntent builds a view intent that
 * carries the order identifiers in its URI and the sources as extras. onPageStart wires an
 * OrderDetailPresenter to a new OrderDetailFragment before adding the fragment to the container.
 */
package com.meizu.flyme.mall.modules.order.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.check.CheckPlatform;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.check.LoginCheck;
import com.meizu.flyme.mall.modules.order.OrderConstants;
import com.meizu.flyme.mall.util.FragmentHelper;

public class OrderDetailActivity extends BaseCheckActivity {
    private OrderDetailFragment detailFragment;
    private OrderDetailPresenter presenter;

    public static Intent createIntent(String orderId, String orderSN, String appSource, String pageSource) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("mallapp");
        uriBuilder.authority("mall.example");
        uriBuilder.appendPath(OrderConstants.DETAIL_PATH);
        // Empty or null identifiers are left out, so with orderId "123" and an empty orderSN the
        // URI gets only an order_id=123 query parameter.
        if (!TextUtils.isEmpty(orderId)) {
            uriBuilder.appendQueryParameter(OrderConstants.ORDER_ID_KEY, orderId);
        }
        if (!TextUtils.isEmpty(orderSN)) {
            uriBuilder.appendQueryParameter(OrderConstants.ORDER_SN_KEY, orderSN);
        }
        // No component is set, so the intent is resolved by its action and data URI.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uriBuilder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    public static Intent createIntentWithState(String orderId, String orderSN, int state, String appSource, String pageSource) {
        Intent intent = createIntent(orderId, orderSN, appSource, pageSource);
        // The state travels as an int extra, not in the URI, so a receiver must take it from the
        // extras under ORDER_STATE_KEY.
        intent.putExtra(OrderConstants.ORDER_STATE_KEY, state);
        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        detailFragment = new OrderDetailFragment();
        presenter = new OrderDetailPresenter(this, detailFragment, detailFragment,this);
        FragmentHelper.addFragment(this, R.id.fragment_container, detailFragment, savedInstanceState);
    }

    @Override
    protected CheckPlatform.Builder createChecker() {
        // LoginCheck is added as a pre-check on top of the checks the base builder already holds.
        return super.createChecker().addPreChecks(new LoginCheck(this));
    }

    @Override
    protected String getPageName() {
        return "order-detail";
    }
}
