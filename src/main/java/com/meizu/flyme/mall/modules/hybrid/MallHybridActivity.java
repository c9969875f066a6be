/*
 * Hosts a hybrid page in an activity: onPageStart places a MallHybridFragment in the fragment
 * container, and getPageName works out the page name from the launch intent once and caches it.
 */
package com.meizu.flyme.mall.modules.hybrid;

import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.hybrid.activity.OwnHybridActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.FragmentHelper;

public class MallHybridActivity extends OwnHybridActivity {

    /**
     * Cached after the first getPageName call; null means it has not been computed yet.
     */
    private String pageName;

    // The page name is the last path segment of the launch URI, if there is one.
    @Override
    protected String getPageName() {
        if (pageName==null){
            String host =null;
            if(getIntent() != null && getIntent().getData() != null){
                host= getIntent().getData().getLastPathSegment();
            }
            // A missing intent, URI or segment, or an empty segment, falls back to the class name.
            if(TextUtils.isEmpty(host)){
                pageName = "MallHybridActivity";
            }else{
                pageName = host;
            }
        }

        return pageName;
    }

    @Override
    protected void onPageStart(Bundle state) {
        FragmentHelper.addFragment(this, R.id.fragment_container, new MallHybridFragment(), state);
    }

}
