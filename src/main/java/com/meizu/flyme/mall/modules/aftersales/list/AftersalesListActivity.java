/*
 * Hosts the after-sales list screen behind a login check. createIntent builds the VIEW intent that
 * opens this screen. onPageStart creates the pager fragment with its presenter and adds it to the
 * container. The refresh manager is marked open in onPageStart and released in onDestroy, so those
 * two calls bracket the screen's lifetime.
 */
package com.meizu.flyme.mall.modules.aftersales.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.CheckPlatform;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.check.LoginCheck;
import com.meizu.flyme.mall.util.FragmentHelper;
import com.meizu.flyme.mall.modules.aftersales.list.pager.AfsPagerFragment;
import com.meizu.flyme.mall.modules.aftersales.list.pager.AfsPagerPresenter;

public class AftersalesListActivity extends com.meizu.flyme.base.check.BaseCheckActivity {

    /**
     * The two sources travel as the app_source and page_source extras, next to the data URI built
     * here.
     */
    public static Intent createIntent(String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.example");
        builder.appendPath("aftersales/list");

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    private AfsPagerFragment pagerFragment;//订单下的页面
    private AfsPagerPresenter pagerPresenter;//订单页面下的Presenter

    @Override
    protected CheckPlatform.Builder createChecker() {
        // Adds the login check on top of the checks inherited from the base activity.
        return super.createChecker().addPreChecks(new LoginCheck(this));
    }

    @Override
    protected String getPageName() {
        return "cs_list";
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        // Marked before the fragment exists, so the manager already treats the list as open when
        // the pager loads.
        AfsListRefreshManager.getInstance().markListOpen();
        pagerFragment = new AfsPagerFragment();
        pagerPresenter = new AfsPagerPresenter(pagerFragment, this, pagerFragment, this);

        // savedInstanceState holds the launch extras, which become the pager's arguments.
        FragmentHelper.addFragment(this, R.id.fragment_container, pagerFragment, savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AfsListRefreshManager.getInstance().release();

    }


}
