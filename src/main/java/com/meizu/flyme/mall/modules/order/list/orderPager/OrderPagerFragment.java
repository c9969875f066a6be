/*
 * Hosts the "my orders" screen as a ViewPager of OrdersFragment pages, with one page and one
 * action bar tab per OrderRequestState. onCreateView sets up the pager and adapter, and
 * onActivityCreated configures the action bar and asks the presenter for states. The presenter's
 * call to showOrderStates then creates the tabs and fills the pager. Tabs and pager are kept in
 * step in both directions: tab taps move the pager, and pager scrolling moves the tab indicator.
 * The host activity is closed when the account becomes empty.
 */
package com.meizu.flyme.mall.modules.order.list.orderPager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.component.viewpager.BasePagerAdapter;
import com.meizu.flyme.base.component.viewpager.PagerHelper;
import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.list.OrdersFragment;
import com.meizu.flyme.mall.modules.order.list.OrdersPresenter;
import com.meizu.flyme.mall.modules.order.list.model.bean.OrderRequestState;
import com.meizu.flyme.mall.util.GradientBgColorsManager;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Acts as the pager adapter's fragment factory, so the adapter calls createFragment for each page
 * position.
 */
public class OrderPagerFragment extends RxFragment implements BasePagerAdapter.FragmentFactory,
        OrderPagerContract.View {
    public static final String TAG = "OrderPagerFragment";
    /**
     * Holds the state list that backs the pages; createFragment reads it by position, so it must
     * be filled before the pager builds pages.
     */
    private PagerHelper<OrderRequestState> pagerHelper;
    private ActionBar actionBar;
    private ActionBar.TabListener tabListener;
    private OrderPagerContract.Presenter presenter;
    private View rootView;
    @Override
    public
    @Nullable
    View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_pager_fragment, container, false);

        BasePagerAdapter<OrderRequestState> adapter = new BasePagerAdapter<>(getChildFragmentManager(), this);
        // The adapter is created before the items are set, so the pager has no pages until
        // initPager runs.
        pagerHelper = new PagerHelper<>((ViewPager)rootView.findViewById(R.id.home_viewpager));
        pagerHelper.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initActionBar must run before loadStates because it assigns actionBar, which addTabs and
        // the pager listener use. presenter is only set through setPresenter, which OrderPagerPresenter
        // calls from its constructor, so that presenter must exist before this point.
        initActionBar();

        presenter.loadStates();
    }

    private void initActionBar() {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("我的订单");
    }


    /**
     * The listener must exist before addTabs, because each new tab captures the current
     * tabListener value. A null listener here would leave tabs that never move the pager.
     */
    @Override
    public void showOrderStates(List<OrderRequestState> states) {
        createTabListener();
        addTabs(states);
        initPager(states);
    }

    private void createTabListener() {
        tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                // Tab positions match page positions because tabs and pages are built from the
                // same list in the same order.
                if (null != tab) {
                    pagerHelper.setCurrentPage(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                if (null != tab) {
                    LogHelper.debug(TAG, "onTabUnselected tab " + tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                if (null != tab) {
                    LogHelper.debug(TAG, "onTabReselected tab " + tab.getPosition());
                    pagerHelper.setCurrentPage(tab.getPosition());
                }
            }
        };
    }

    /**
     * 增加 TAB
     */
    public void addTabs(List<OrderRequestState> states) {
        // Switches to tab mode only when there is at least one state; with null or empty states no
        // tabs are added, but the backgrounds below are still set.
        if(null!=states && states.size()>0){
            // 2: tab navigation mode
            actionBar.setNavigationMode(2);
            for(OrderRequestState state : states){
                actionBar.addTab(actionBar.newTab().setText(state.getStatusDesc()).setTabListener(tabListener));
            }

        }
        actionBar.setBackgroundDrawable(getActivity().getDrawable(R.drawable.mz_titlebar_background_bottom_white));
        actionBar.setStackedBackgroundDrawable(getActivity().getDrawable(R.drawable.mz_titlebar_background_bottom_divide_white));
    }

    private void initPager(List<OrderRequestState> states) {
        // Items are set before the listener so that page callbacks see a filled list.
        pagerHelper.setItems(states);
        pagerHelper.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getFragment returns null for a page whose fragment has not been created yet. In
                // that case nothing is reloaded; otherwise each newly selected page calls onRetry
                // to reload its orders.
                OrdersFragment fragment = (OrdersFragment)pagerHelper.getFragment(position);
                if (fragment != null)
                    fragment.onRetry();
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Keeps the tab indicator in step with a swipe, for example moving it halfway to
                // tab 1 when position is 0 and offset is 0.5.
                actionBar.setTabScrolled(position, offset, offsetPixels);

                // Only scrolling away from the first page fades the gradient background, with
                // alpha driven by the scroll offset.
                if (position == 0 ) {
                    com.meizu.flyme.mall.util.BannerGradientUtil.setBackgroundAlpha(GradientBgColorsManager.findGradientBgView(rootView), offset, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    @Override
    public void setPresenter(@NonNull OrderPagerContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onAccountChanged(String account) {
        super.onAccountChanged(account);

        // 账号为空时，关闭订单列表
        if(TextUtils.isEmpty(account) && ActivityUtils.isActivityAlive(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    public Fragment createFragment(int position) {

        // position indexes straight into the pager items, so the list must already hold an entry
        // at that position.
        OrdersFragment fragment=OrdersFragment.newInstance(pagerHelper.getItems().get(position),appSource);
        // The host activity is cast to PageInfo, so an activity that does not implement it throws
        // ClassCastException here. The presenter is not stored in this class.
        new OrdersPresenter(
                getActivity(),
                fragment,
                fragment,
                (PageInfo) getActivity()
        );
        return fragment;
    }
}
