/*
 * Hosts the collection screen behind a login pre-check. createIntent builds a VIEW intent with a
 * flyme-scheme URI whose path is PATH_COLLECTION and carries the app and page sources as extras.
 * Once the page starts, a CollectionPagerFragment and its presenter are created together and the
 * fragment is added to the container.
 */
package com.meizu.flyme.mall.modules.collection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.check.CheckPlatform;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.check.LoginCheck;
import com.meizu.flyme.mall.modules.collection.collectionpager.CollectionPagerFragment;
import com.meizu.flyme.mall.modules.collection.collectionpager.CollectionPagerPresenter;
import com.meizu.flyme.mall.util.FragmentHelper;

public class CollectionActivity extends BaseCheckActivity{

    private CollectionPagerFragment fragment;
    private CollectionPagerPresenter presenter;

    public static Intent createIntent(String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.shop.example");
        builder.appendPath(CollectionConstants.PATH_COLLECTION);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source",appSource);
        intent.putExtra("page_source",pageSource);
        return intent;
    }

    @Override
    protected CheckPlatform.Builder createChecker() {
        return super.createChecker().addPreChecks(new LoginCheck(this));
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        fragment = new CollectionPagerFragment();
        // The presenter is built with the fragment before the fragment is added, so the fragment
        // is already wired to it when it is added.
        presenter = new CollectionPagerPresenter(fragment,this,fragment,this);
        FragmentHelper.addFragment(this,R.id.fragment_container,fragment,savedInstanceState);
    }



    @Override
    protected String getPageName() {
        // Same page name that CollectionFragment passes as page source when leaving for the home
        // screen.
        return "fav-list";
    }


}
