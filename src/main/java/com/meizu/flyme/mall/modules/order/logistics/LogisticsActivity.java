/*
 * Hosts the logistics screen. createIntent packs an order id, an optional list of shipping numbers
 * and two source tags into a VIEW intent. onPageStart adds a LogisticsHomeFragment to the fragment
 * container. createChecker registers a LoginCheck as a pre-check with the base class's checker.
 */
package com.meizu.flyme.mall.modules.order.logistics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.check.CheckPlatform;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.check.LoginCheck;
import com.meizu.flyme.mall.util.FragmentHelper;

import java.util.ArrayList;

public class LogisticsActivity extends BaseCheckActivity {


    LogisticsHomeFragment homeFragment;


    /**
     * The data URI is built from the scheme, authority and path below. shippingCount is put only
     * when the list is non-null, so for a list of three numbers the intent carries 3 next to the
     * list. With no list, a reader of that extra falls back to its own default.
     */
    public static Intent createIntent(String orderId, ArrayList<String> shippingNumberList,
                                      String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.flyme.cn");
        builder.appendPath("order/logistics");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("order_id", orderId);
        if (shippingNumberList != null) {
            intent.putExtra("shippingCount", shippingNumberList.size());
            intent.putStringArrayListExtra("shippingNumberList", shippingNumberList);
        }
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        homeFragment = new LogisticsHomeFragment();
        FragmentHelper.addFragment(this, R.id.fragment_container, homeFragment, savedInstanceState);
    }

    /**
     * Keeps whatever checks the base builder already holds and appends the login check to its
     * pre-checks.
     */
    @Override
    protected CheckPlatform.Builder createChecker() {
        return super.createChecker()
                .addPreChecks(new LoginCheck(this));
    }

    @Override
    protected String getPageName() {
        return "logi";
    }
}
