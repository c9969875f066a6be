/*
 * Builds the collections screen, where the action bar gets a title and one tab per collection
 * request and a ViewPager shows one collection page per request. The presenter's loadCollections
 * is called from onActivityCreated after setupActionBar, and it calls straight back into
 * showCollections. showCollections creates the tab listener, adds the tabs and then attaches the
 * adapter. Tabs and pages stay in step both ways: selecting a tab scrolls the pager, and scrolling
 * the pager moves the tab indicator. Switching pages refreshes the newly selected collection page
 * and takes every other live page out of multi-choice mode.
 */
package com.meizu.flyme.mall.modules.collection.collectionpager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.collection.CollectionFragment;
import com.meizu.flyme.mall.modules.collection.collectionpager.component.CollectionPagerAdapter;
import com.meizu.flyme.mall.modules.collection.collectionpager.component.ViewPagerHelper;
import com.meizu.flyme.mall.modules.collection.model.CollectionRequest;
import com.meizu.flyme.mall.util.GradientBgColorsManager;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows each collection type as an action bar tab over a ViewPager. The presenter must arrive
 * through setPresenter before onActivityCreated, or loadCollections fails on a null presenter.
 */
public class CollectionPagerFragment extends RxFragment implements CollectionPagerContract.View2 {
    public static final String TAG = "CollectionPagerFragment";

    private View rootView;
    /**
     * Created in onCreateView and used by both the tab listener and setupPager, so showCollections
     * must not run before the view exists.
     */
    private ViewPagerHelper pagerHelper;
    private ActionBar actionBar;
    private ActionBar.TabListener tabListener;
    private CollectionPagerContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_pager_fragment, container, false);
        pagerHelper = new ViewPagerHelper((ViewPager) rootView.findViewById(R.id.home_viewpager));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before loadCollections, because that call reaches addTabs synchronously, and
        // addTabs and the page listener both use the actionBar field set here.
        setupActionBar();
        presenter.loadCollections();
    }

    private void setupActionBar() {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("收藏");
    }

    @Override
    public void showCollections(List<CollectionRequest> requests) {
        // The listener has to exist before addTabs, which hands it to every new tab. Reversing
        // these calls would give each tab the field's null default.
        createTabListener();
        addTabs(requests);
        setupPager(requests);
    }

    private void createTabListener() {
        tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                if (tab != null) {
                    pagerHelper.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                if (tab != null) {
                    LogHelper.debug(TAG, "onTabUnselect tab " + tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                // Reselecting the current tab jumps the pager back to that tab's page, the same as
                // a fresh selection.
                if (tab != null) {
                    LogHelper.debug(TAG, "onTabReselected tab " + tab.getPosition());
                    pagerHelper.setCurrentItem(tab.getPosition());
                }
            }
        };
    }

    public void addTabs(List<CollectionRequest> requests) {
        // A null or empty list adds no tabs and leaves the navigation mode as it was. setupPager
        // still runs with the same list.
        if (requests != null && requests.size() > 0) {
            // tab navigation mode
            actionBar.setNavigationMode(2);
            for (CollectionRequest request : requests) {
                actionBar.addTab(actionBar.newTab().setText(request.getTitle()).setTabListener(tabListener));
            }
        }
    }

    private void setupPager(List<CollectionRequest> requests) {
        // A new adapter is built on each showCollections call. Its fragmentRefs is what
        // onPageSelected below walks to reach the live pages.
        CollectionPagerAdapter adapter = new CollectionPagerAdapter(getChildFragmentManager(), getActivity(), requests,appSource);
        pagerHelper.setAdapter(adapter);

        pagerHelper.setPageListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the scroll progress to the action bar so the tab indicator tracks the
                // swipe. For example, position 0 with offset 0.5 is halfway from the first page to
                // the second.
                actionBar.setTabScrolled(position, positionOffset, positionOffsetPixels);
                // Only the swipe between the first and second pages drives the background alpha,
                // using the same 0 to 1 offset.
                if (position == 0) {
                    com.meizu.flyme.mall.util.BannerGradientUtil.setBackgroundAlpha(GradientBgColorsManager.findGradientBgView(rootView), positionOffset, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keys are page positions. The selected page gets onRefreshHook and every other
                // live page gets exitMultiChoice; pages already collected are skipped.
                for (int i = 0; i < adapter.fragmentRefs.size(); i++) {
                    WeakReference<CollectionFragment> ref = adapter.fragmentRefs.get(i);
                    if (position == i) {
                        if (ref != null && ref.get() != null) {
                            ref.get().onRefreshHook();
                        }
                    } else {
                        if (ref != null && ref.get() != null) {
                            ref.get().exitMultiChoice();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setPresenter(@NonNull CollectionPagerContract.Presenter value) {
        presenter = Preconditions.checkNotNull(value);
    }

    @Override
    public void onAccountChanged(String acount) {
        super.onAccountChanged(acount);
        // TextUtils.isEmpty is true for both null and an empty string, so losing the account
        // closes the screen. The activity is finished only when ActivityUtils.isAlive reports it
        // alive.
        if(TextUtils.isEmpty(acount)) {
            if (ActivityUtils.isAlive(getActivity())) {
                getActivity().finish();
            }
        }
    }
}
