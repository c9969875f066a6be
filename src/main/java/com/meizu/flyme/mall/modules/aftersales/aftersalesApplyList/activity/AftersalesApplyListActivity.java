/*
 * Hosts the after-sales application list for one order. `start` builds the launching intent, and
 * `onCreate` reads the order id from it. `onCreate` then adds a single
 * `AftersalesApplyListFragment` into the layout's container and sets the action bar title. A later
 * intent arriving through `onNewIntent` does not rebuild the fragment; it only flags the existing
 * one to refresh on resume, and the order id in that new intent is not read.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.component.activity.BaseActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.fragment.AftersalesApplyListFragment;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FragmentUtil;

public class AftersalesApplyListActivity extends BaseActivity {

    private static final String orderIdKey = "order_id";

    /**
     * Null when the launching intent had no order id extra; passed as-is to the fragment factory.
     */
    private String orderId;

    /**
     * Stays null until the first `attachFragment` call; that null check is what chooses between
     * adding and refreshing.
     */
    AftersalesApplyListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before `attachFragment`, because `newInstance` takes `orderId`; reversing the
        // order would create the fragment with a null id.
        readOrderId();
        attachFragment();

        ActionBarHelper.createBuilder(this)
                .setTitleRes(R.string.apply_after_sales_text)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_after_sales;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        attachFragment();
    }

    private void readOrderId() {
        orderId = getIntent().getStringExtra(orderIdKey);
    }

    // Adds the fragment on first call, otherwise asks it to refresh
    private void attachFragment() {
        if (fragment == null) {
            fragment = AftersalesApplyListFragment.newInstance(orderId, this);
            FragmentUtil.addFragment(getSupportFragmentManager(), fragment, R.id.activity_apply_after_sales_fragment_container);
        } else {
            fragment.setRefreshOnResume(true);
        }
    }

    @Override
    protected String getPageName() {
        return "cs-in";
    }

    /**
     * The order id is stored only when non-empty, so null or "" leaves the extra absent and
     * `readOrderId` then yields null. `app_source` and `page_source` are always put, even when
     * null.
     */
    public static void start(Context context, String orderId, String appSource, String pageSource) {
        Intent intent = new Intent(context, AftersalesApplyListActivity.class);
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(orderId)) {
            b.putString(orderIdKey, orderId);
        }
        intent.putExtras(b);
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        context.startActivity(intent);
    }
}
