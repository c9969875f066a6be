/*
 * Hosts the order result screen. Two static factories build ACTION_VIEW intents whose data is a
 * mallapp URI carrying the order fields as query parameters, with the app, page and funnel sources
 * as extras. order_result_or_pay is true for a just-submitted order and false for a payment
 * outcome, and the presenter branches on it. onPageStart creates the fragment and the presenter,
 * which registers itself with the fragment, before the fragment is added to the container. The
 * fragment later passes its "uri" argument to the presenter.
 */
package com.meizu.flyme.mall.modules.order.result;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.rx.scheduler.DefaultSchedulerProvider;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.FragmentHelper;

public class OrderResultActivity extends BaseCheckActivity {

    private OrderResultFragment resultFragment;
    private OrderSubmitResultPresenter presenter;

    /**
     * The presenter multiplies order_expiry_time by 1000, so expiryTime is expected in seconds:
     * 3600 becomes 3,600,000 ms. paySdkInfo must parse as a JSON object, or the presenter shows a
     * toast and finishes the activity.
     */
    public static Intent createSubmitResultIntent(String orderSn, long expiryTime, int totalNum,String paySdkInfo,String appSource,String pageSource, String funnelSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("mallapp");
        builder.authority("mall.store.example");
        builder.appendPath("order/submit_result");
        builder.appendQueryParameter("order_result_or_pay", String.valueOf(true));
        builder.appendQueryParameter("order_expiry_time", String.valueOf(expiryTime));
        builder.appendQueryParameter("order_sn", orderSn);
        builder.appendQueryParameter("order_num", String.valueOf(totalNum));
        builder.appendQueryParameter("order_payment",paySdkInfo);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        intent.putExtra("funnel_source", funnelSource);
        return intent;
    }

    /**
     * There is no expiry parameter here. success is written as "true" or "false" and read back
     * with Boolean.valueOf, so only "true" counts as success.
     */
    public static Intent createPayResultIntent(boolean success, String orderSn, int totalNum,String paySdkInfo,String appSource,String pageSource, String funnelSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("mallapp");
        builder.authority("mall.store.example");
        builder.appendPath("order/submit_result");
        builder.appendQueryParameter("order_result_or_pay", String.valueOf(false));
        builder.appendQueryParameter("result", String.valueOf(success));
        builder.appendQueryParameter("order_sn", orderSn);
        builder.appendQueryParameter("order_num", String.valueOf(totalNum));
        builder.appendQueryParameter("order_payment",paySdkInfo);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        intent.putExtra("funnel_source", funnelSource);
        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        resultFragment = new OrderResultFragment();
        // The fragment is passed twice: once as the lifecycle provider that payNow binds to until
        // DESTROY, and once as the view. The constructor calls setPresenter on it, so this must
        // run before the fragment reaches onActivityCreated.
        presenter = new OrderSubmitResultPresenter(
                this, resultFragment, resultFragment,
                DefaultSchedulerProvider.getInstance(), this
        );
        FragmentHelper.addFragment(this, R.id.fragment_container, resultFragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        // The presenter also uses this same page name in its statistics event and outgoing
        // intents.
        return "order-out";
    }

    @Override
    public String getAppSource() {
        return pageInfo.getAppSource();
    }
}
