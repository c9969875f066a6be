/*
 * Hosts the screen for receiving coupons: it creates the fragment, builds a presenter around it
 * with the default schedulers and a model backed by the mall auth request and the coupon API, and
 * then adds the fragment to the container.
 */
package com.meizu.flyme.mall.modules.coupon.receive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.rx.scheduler.DefaultSchedulerProvider;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.util.FragmentHelper;
import com.meizu.flyme.mall.modules.coupon.base.model.api.CouponApi;

/**
 * @Description 接受优惠劵Activity
 */
public class ReceiveCouponActivity extends BaseCheckActivity {

    /**
     * Builds an ACTION_VIEW intent whose data URI uses the storeapp scheme and the coupon list
     * path, with the app, page and funnel sources put in as extras.
     */
    public static Intent createIntent(String appSource, String pageSource, String funnelSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("storeapp");
        builder.authority("store.example");
        builder.appendPath("coupon/list");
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
        // The fragment's onActivityCreated calls its presenter directly, so the presenter must
        // reach the fragment before the fragment is added.
        ReceiveCouponFragment fragment = new ReceiveCouponFragment();
        new ReceiveCouponPresenter(fragment, fragment,this, DefaultSchedulerProvider.getInstance(),
                new ReceiveCouponModel(MallAuthRequest.create(), RequestManager.getInstance().createApi(CouponApi.class)));
        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        // This is the same page name the fragment passes when it opens links.
        return "cp_list";
    }
}
