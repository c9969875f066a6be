/*
 * Opens the cart page, but only after a login pre-check is added to the checks the base activity
 * builds. newIntent encodes the start action as a query parameter on a view URI and puts the three
 * source tags in extras. onPageStart reads that parameter back and tells the presenter whether a
 * refresh is pending, then adds the cart fragment. The page source it reports always ends in "c".
 */
package com.meizu.flyme.mall.modules.cart;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.check.CheckPlatform;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.check.LoginCheck;
import com.meizu.flyme.mall.util.FragmentHelper;

public class CartActivity extends BaseCheckActivity {
    private CartPresenter presenter;
    private CartFragment fragment;

    /**
     * The start action goes into the URI rather than an extra, so onPageStart reads it back with
     * getQueryParameter under the same key.
     */
    public static Intent newIntent(String cartStartAction, String appSource, String pageSource, String funnelSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.flyme.cn");
        builder.appendPath(CartConstants.PAGE_NAME);

        builder.appendQueryParameter(CartConstants.START_ACTION_KEY, cartStartAction);

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(builder.build());
        i.putExtra("app_source", appSource);
        i.putExtra("page_source", pageSource);
        i.putExtra("funnel_source", funnelSource);
        return i;

    }

    @Override
    protected CheckPlatform.Builder createChecker() {
        // Keeps whatever checks the base builder already has and puts a LoginCheck ahead of the
        // page start.
        return super.createChecker().addPreChecks(new LoginCheck(this));
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        fragment = new CartFragment();
        // The presenter is built before the fragment is added, so it exists before any fragment
        // lifecycle callback runs.
        presenter = new CartPresenter(this, fragment, fragment, this);

        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String cartStartAction = uri.getQueryParameter(CartConstants.START_ACTION_KEY);
            // Only the exact string "true" sets a pending refresh; a missing or other value gives
            // false.
            presenter.setPendingRefresh(CartConstants.BoolValues.TRUE_VALUE.equals(cartStartAction));
        }

        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        return CartConstants.PAGE_NAME;
    }

    @Override
    public String getPageSource() {
        // Appends "c" to whatever follows the last "c" in the old source; for example, "abcde"
        // gives "dec", "xy" gives "xyc", and an empty or null source gives "c".
        String old = pageInfo.getPageSource();
        String newSource;
        if (TextUtils.isEmpty(old)) {
            newSource = "c";
        } else if (old.contains("c")) {
            int index = old.lastIndexOf("c");
            if (index < old.length()) {
                newSource = old.substring(index + 1) + "c";
            } else {
                newSource = old.substring(index) + "c";
            }
        } else {
            newSource = old + "c";
        }
        return newSource;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is sent after super.onBackPressed.
        new StatisticsManager.EventBuilder()
                .setEventName("back_action")
                .setPageName(CartConstants.PAGE_NAME)
                .addParam("app_source", getAppSource())
                .send();
    }
}
