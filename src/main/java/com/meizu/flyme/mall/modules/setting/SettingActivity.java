/*
 * Hosts the settings screen: builds the deep-link intent that opens it, and on page start wires a
 * SettingFragment to a SettingPresenter and adds the fragment to its container.
 */
package com.meizu.flyme.mall.modules.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.FragmentHelper;

public class SettingActivity extends BaseCheckActivity {
    private SettingFragment fragment;
    private SettingPresenter presenter;

    public static Intent createIntent(String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("shop");
        builder.authority("store.example");
        builder.appendPath(SettingConstants.PAGE_NAME);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    /**
     * The activity is passed to the presenter twice, once as its Activity and once as its
     * PageInfo.
     */
    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        fragment = new SettingFragment();
        // The presenter constructor calls fragment.setPresenter, so the fragment holds its presenter
        // before it is added.
        presenter = new SettingPresenter(this, fragment, fragment, this);
        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        return "settings";
    }
}
