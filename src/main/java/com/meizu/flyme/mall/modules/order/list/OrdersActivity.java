/*
 * Hosts the order list screen behind a login check. createIntent builds a VIEW intent with a
 * deep-link URI and the app and page source extras. onPageStart creates the pager fragment, wires
 * its presenter and adds the fragment to the container. onDestroy clears the shared tab-selection
 * flags that the order fragments read.
 */
package com.meizu.flyme.mall.modules.order.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.check.CheckPlatform;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.check.LoginCheck;
import com.meizu.flyme.mall.modules.order.list.orderPager.OrderPagerFragment;
import com.meizu.flyme.mall.modules.order.list.orderPager.OrderPagerPresenter;
import com.meizu.flyme.mall.modules.order.list.state.OrderListFlags;
import com.meizu.flyme.mall.util.FragmentHelper;

public class OrdersActivity extends BaseCheckActivity {

    private OrderPagerPresenter pagerPresenter;
    private OrderPagerFragment pagerFragment;


    public static Intent createIntent(String appSource, String pageSource) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("flyme");
        uri.authority("mall.flyme.cn");
        uri.appendPath("order/list");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    @Override
    protected CheckPlatform.Builder createChecker() {
        // Keeps the base checker's checks and adds the login check to its pre-checks.
        return super.createChecker()
                .addPreChecks(new LoginCheck(this));
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        pagerFragment = new OrderPagerFragment();
        // The presenter is created before the fragment is added, so it exists by the time the
        // fragment's lifecycle starts.
        pagerPresenter = new OrderPagerPresenter(pagerFragment, this, pagerFragment, this);
        FragmentHelper.addFragment(this, R.id.fragment_container, pagerFragment, savedInstanceState);
    }


    @Override
    protected String getPageName() {
        return "order-list";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // OrderListFlags is a single shared instance, so clearing it here stops this screen's tab
        // selections from lingering after it is destroyed.
        OrderListFlags.getInstance().clearAll();
    }
}
