/*
 * Hosts a single RefundDetailsFragment for the after-sales id passed in the intent and sets the
 * action bar title. onCreate reads afs_id before creating the fragment, because the id is handed
 * to the fragment's presenter at creation. When the activity receives a new intent, the existing
 * fragment is kept and only flagged to reload on its next resume; the new intent's extras are not
 * read.
 */
package com.meizu.flyme.mall.modules.aftersales.refundDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.component.activity.BaseActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FragmentUtil;

public class RefundDetailsActivity extends BaseActivity {
    private String afsId;

    RefundDetailsFragment detailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments();
        initFragment();
        ActionBarHelper.createBuilder(this).setTitleRes(R.string.after_sales_refunds_details_label).build();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFragment();
    }

    private void readArguments() {
        Intent intent = getIntent();
        afsId = intent.getStringExtra("afs_id");
    }

    private void initFragment() {
        if (detailsFragment == null) {
            // The activity itself is passed as the PageInfo; the layout must contain
            // fragment_container.
            detailsFragment = RefundDetailsFragment.newInstance(afsId, this);
            FragmentUtil.addFragment(getSupportFragmentManager(), detailsFragment, R.id.fragment_container);
        } else {
            detailsFragment.setNeedsRefresh(true);
        }
    }

    public static void start(Context context, String afsId, String appSrc, String pageSrc) {
        Intent intent = new Intent(context, RefundDetailsActivity.class);
        Bundle bundle = new Bundle();
        // An empty or null id is left out, so readArguments then gets null for afs_id.
        if (!TextUtils.isEmpty(afsId))
            bundle.putString("afs_id", afsId);
        intent.putExtras(bundle);
        intent.putExtra("app_source", appSrc);
        intent.putExtra("page_source", pageSrc);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_check_activity;
    }

    @Override
    protected String getPageName() {
        return "refund_details";
    }
}
