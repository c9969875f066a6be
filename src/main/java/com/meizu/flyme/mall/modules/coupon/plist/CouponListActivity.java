/*
 * Opens the user's coupon list behind a login check and hosts a pager fragment with its presenter
 * in the fragment_container view. createIntent builds the VIEW intent that opens this screen, with
 * the app source and entry carried as extras.
 */
package com.meizu.flyme.mall.modules.coupon.plist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.check.CheckPlatform;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.check.LoginCheck;
import com.meizu.flyme.mall.util.FragmentHelper;
import com.meizu.flyme.mall.modules.coupon.plist.pager.CouponListPagerFragment;
import com.meizu.flyme.mall.modules.coupon.plist.pager.CouponListPagerPresenter;

public class CouponListActivity extends BaseCheckActivity {

    private CouponListPagerFragment pagerFragment;
    private CouponListPagerPresenter pagerPresenter;

    /**
     * 优惠券列表
     */
    public static Intent createIntent(String appSource, String appEntry) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme")
                .authority("mall.example")
                .appendPath("coupon/plist");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", appEntry);
        return intent;
    }

    @Override
    protected CheckPlatform.Builder createChecker() {
        // Adds LoginCheck to the base checks; onPageStart is called by the base class and is not
        // part of the code shown.
        return super.createChecker().addPreChecks(new LoginCheck(this));
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        // A new fragment and presenter are built on every onPageStart call; savedInstanceState is
        // passed on to FragmentHelper.addFragment.
        pagerFragment = new CouponListPagerFragment();
        pagerPresenter = new CouponListPagerPresenter(pagerFragment, this, pagerFragment);
        FragmentHelper.addFragment(this, R.id.fragment_container, pagerFragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        // The same "pcp_list" name is used as the page name in CouponListFragment's statistics
        // events.
        return "pcp_list";
    }
}
