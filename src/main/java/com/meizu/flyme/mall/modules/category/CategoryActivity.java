/*
 * Hosts the category screen: it builds the pager fragment, wires a CategoryPresenter to it and
 * adds it to the container.
 */
package com.meizu.flyme.mall.modules.category;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.FragmentHelper;

public class CategoryActivity extends BaseCheckActivity {

    private CategoryPagerFragment pagerFragment;
    private CategoryPresenter presenter;

    /**
     * Builds an ACTION_VIEW intent on the custom-scheme category URI, with app source, page source
     * and page number as extras.
     */
    public static Intent createIntent(String appSource, String pageSource, int pageNum) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("shopapp");
        builder.authority("mall.shop.example");
        builder.appendPath("category/list");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        intent.putExtra("page_num", pageNum);
        return intent;
    }

    /**
     * The presenter is created before the fragment is added because its constructor calls
     * setPresenter, and the fragment's first load in onActivityCreated needs that presenter; the
     * fragment serves as both view and lifecycle provider.
     */
    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        pagerFragment = new CategoryPagerFragment();
        presenter = new CategoryPresenter(this, pagerFragment, pagerFragment, this);
        FragmentHelper.addFragment(this, R.id.fragment_container, pagerFragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        return "category";
    }

}
