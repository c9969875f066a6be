/*
 * Picks the logistics layout from the arguments. With one shipment it creates a single
 * LogisticsFragment and switches the container to it. With several shipments it shows a ViewPager
 * with one LogisticsFragment per shipping number, linked to action bar tabs. Every
 * LogisticsFragment gets its own LogisticsPresenter, with the host activity used as PageInfo. Tabs
 * move the pager, pager scrolling moves the tab indicator, and selecting a page refreshes that
 * page's network notice.
 */
package com.meizu.flyme.mall.modules.order.logistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.meizu.flyme.base.component.viewpager.BasePagerAdapter;
import com.meizu.flyme.base.component.viewpager.PagerHelper;
import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.BannerGradientUtil;
import com.meizu.flyme.mall.util.FragmentHelper;
import com.meizu.flyme.mall.util.GradientBgColorsManager;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;

public class LogisticsHomeFragment extends RxFragment implements BasePagerAdapter.FragmentFactory{

    public static final String TAG = "LogisticsHomeFragment";
    public static final int DEFAULT_COUNT = 1;
    FrameLayout rootLayout;
    boolean singleShipping = false;

    ArrayList<String> shippingNumbers;
    private String orderId;
    int shippingCount = DEFAULT_COUNT;

    ActionBar actionBar;
    private ActionBar.TabListener tabListener;
    private PagerHelper<String> pagerController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        readArguments();
        initActionBar();
    }

    private void initActionBar() {
        // Casts the host to LogisticsActivity, so this fragment works only inside that activity.
        actionBar = ((LogisticsActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.logistics);
    }

    private void readArguments() {
        Bundle args = getArguments();
        // A missing shippingCount defaults to 1, which is DEFAULT_COUNT and selects the
        // single-shipment path. A count of 2 or more takes the pager path.
        shippingCount = args.getInt("shippingCount", 1);
        shippingNumbers = args.getStringArrayList("shippingNumberList");
        orderId = args.getString("order_id");
        if (shippingCount == DEFAULT_COUNT) {
            singleShipping = true;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(R.layout.logistics_home_fragment, container, false);
        initContent();
        return rootLayout;
    }

    /**
     * In the pager branch the order matters. setupViewPager creates pagerController, which the tab
     * listener uses, and addTabs attaches tabListener, which must already exist.
     */
    private void initContent() {
        if (singleShipping) {
            // The presenter registers itself with the fragment through setPresenter, so it does not
            // need to be kept here.
            LogisticsFragment logisticsFragment = LogisticsFragment.newInstance(appSource, shippingNumbers.get(0), orderId);
            new LogisticsPresenter(logisticsFragment, logisticsFragment, (PageInfo) getActivity());
            // The switch is given the activity's fragment_container, the same container
            // LogisticsActivity placed this fragment in, with this fragment as the one switched
            // from.
            FragmentHelper.switchFragment(getActivity(), R.id.fragment_container,
                    this, logisticsFragment, false, -1);
        } else {
            setupViewPager();
            createTabListener();
            addTabs();
        }
    }

    private void setupViewPager() {
        ViewStub viewStub = (ViewStub) rootLayout.findViewById(R.id.logistics_view_pager);
        // A ViewStub can inflate only once and is no longer found after inflation. The null check
        // covers a lookup made after that.
        if (viewStub != null) {
            viewStub.inflate();
        }
        ViewPager viewPager = (ViewPager) rootLayout.findViewById(R.id.view_pager);
        // This fragment is the adapter's FragmentFactory, so each page comes from createFragment.
        // The items are the shipping numbers, giving one page per number.
        final BasePagerAdapter<String> pagerAdapter = new BasePagerAdapter<>(getChildFragmentManager(), this);
        pagerAdapter.setItems(shippingNumbers);

        pagerController = new PagerHelper<>(viewPager);
        pagerController.setAdapter(pagerAdapter);
        pagerController.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                actionBar.setTabScrolled(position, positionOffset, positionOffsetPixels);
                // Only while scrolling away from the first page is the gradient background's alpha
                // driven by positionOffset, which runs from 0 to 1.
                if (position == 0) {
                    BannerGradientUtil.setBackgroundAlpha(GradientBgColorsManager.findGradientBgView(rootLayout), positionOffset,0);
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Null until the pager has created the fragment for that position.
                LogisticsFragment fragment = (LogisticsFragment) pagerController.getFragment(i);
                if (fragment != null) {
                    fragment.showLoadingState();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * default shipping tab show title. user click shipping tab, show page listening
     */
    private void createTabListener() {
        // Selecting or reselecting a tab moves the pager to the tab's position, so tab index and
        // page index must stay aligned. addTabs ensures this by adding tabs in list order.
        tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                if (tab != null) {
                    pagerController.setCurrentPage(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                if (tab != null) {
                    LogHelper.debug(TAG, "onTabUnselected tab " + tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                if (tab != null) {
                    LogHelper.debug(TAG, "onTabReselected tab " + tab.getPosition());
                    pagerController.setCurrentPage(tab.getPosition());
                }
            }
        };
    }


    private void addTabs() {
        if (shippingNumbers != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            // Clears existing tabs first, so a recreated view does not add a second set.
            actionBar.removeAllTabs();
            for (int i = 0; i < shippingNumbers.size(); i++) {
                // The tab label is one-based: the tab at index 0 is formatted with 1.
                ActionBar.Tab tab = actionBar.newTab().setText(getString(R.string.order_detail_parcel_label, i + 1))
                        .setTabListener(tabListener);
                actionBar.addTab(tab);
            }
        }
    }


    @Override
    public void onAccountChanged(String account) {
        super.onAccountChanged(account);
        if(TextUtils.isEmpty(account) && ActivityUtils.isActivityValid(getActivity())){
            getActivity().finish();
        }
    }

    @Override
    public Fragment createFragment(int position) {
        LogisticsFragment fragment = LogisticsFragment.newInstance(appSource, pagerController.getItems().get(position), orderId);
        new LogisticsPresenter(fragment, fragment, (PageInfo) getActivity());
        return fragment;
    }


}
