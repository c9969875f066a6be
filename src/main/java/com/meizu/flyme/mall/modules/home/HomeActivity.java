/*
 * Hosts the home screen: it creates the home fragment, pairs it with a HomePresenter and adds it
 * to the container view. It also records where the app was opened from, marking launcher starts as
 * desktop in AppSourceHolder, and reports that value as the page source, or other when none is
 * set.
 */
package com.meizu.flyme.mall.modules.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.component.widget.NetworkNoticeHelper;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.FragmentHelper;
import com.meizu.flyme.mall.util2.CollectionUtils;

public class HomeActivity extends BaseCheckActivity {
    private HomePresenter presenter;
    private HomeFragment fragment;

    public static Intent newIntent(String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("mallapp");
        builder.authority("mall.example");
        builder.appendPath(HomeConstants.PATH_HOME);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());

        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        fragment = new HomeFragment();
        // The presenter constructor hands itself to the fragment through setPresenter, so this
        // must run before the fragment reaches onActivityCreated, which calls loadTopics.
        presenter = new HomePresenter(this, fragment, fragment, this);
        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        NetworkNoticeHelper.cancel(this);
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "index";
    }

    @Override
    protected void loadPageInfo(Intent intent) {
        super.loadPageInfo(intent);

        // Only an empty source is filled in, so a source set earlier is kept.
        if (TextUtils.isEmpty(AppSourceHolder.getAppSource())) {
            if (intent != null && CollectionUtils.isNotEmpty(intent.getCategories())
                    && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                AppSourceHolder.setAppSource("desktop");
            }
        }
    }

    @Override
    public String getPageSource() {
        return TextUtils.isEmpty(AppSourceHolder.getAppSource()) ?
                "other" : AppSourceHolder.getAppSource();
    }
}
