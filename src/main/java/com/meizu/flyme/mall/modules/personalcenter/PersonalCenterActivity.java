/*
 * Hosts the personal center: it creates the fragment, wires a presenter to it and adds the
 * fragment to the container.
 */
package com.meizu.flyme.mall.modules.personalcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.FragmentHelper;

public class PersonalCenterActivity extends BaseCheckActivity {

    private PersonalCenterPresenter presenter;
    private PersonalCenterFragment fragment;

    /**
     * Builds a VIEW intent whose URI has the app scheme, the shop host and the PAGE_NAME path. It
     * carries the two sources as app_source and page_source extras, so resolving it depends on an
     * intent filter matching that URI.
     */
    public static Intent newIntent(String source1, String source2){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.shop.example");
        builder.appendPath(PersonalCenterUrls.PAGE_NAME);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", source1);
        intent.putExtra("page_source", source2);
        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        fragment = new PersonalCenterFragment();
        // The presenter constructor hands itself to the fragment through setPresenter, so it must exist
        // before the fragment reaches onActivityCreated.
        presenter = new PersonalCenterPresenter(this,fragment,fragment, this);
        // The container id must exist in this activity's layout. savedInstanceState is passed on
        // so the helper can handle restores.
        FragmentHelper.addFragment(this,R.id.fragment_container,fragment,savedInstanceState);
    }

    @Override
    protected String getPageName() {
        // The page name sent to the base activity; the fragment's click events report the same
        // "user" page name.
        return "user";
    }
}
