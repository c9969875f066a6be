/*
 * Shows a user's coupons as action bar tabs paired with a swipeable view pager, one page for each
 * coupon status. The presenter loads the statuses and calls onStatusesLoaded, which builds the tab
 * listener, then the tabs, then the pager items; each page fragment is later created on demand
 * from the pager item at the same position. Tabs and pager stay in step both ways: selecting a tab
 * moves the pager, and pager scrolling drives the tab indicator. Data is loaded once per activity
 * creation and refreshed afterwards when the shared coupon store is dirty or the fragment becomes
 * visible.
 */
package com.meizu.flyme.mall.modules.coupon.plist.pager;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.base.component.viewpager.BasePagerAdapter;
import com.meizu.flyme.base.component.viewpager.PagerHelper;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.BannerGradientUtil;
import com.meizu.flyme.mall.util.GradientBgColorsManager;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.modules.coupon.plist.CouponListFragment;
import com.meizu.flyme.mall.modules.coupon.plist.CouponListStore;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponStatus;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

public class CouponListPagerFragment extends RxFragment
        implements CouponListPagerContract.View, BasePagerAdapter.FragmentFactory {
    public static final String TAG = "CouponListPagerFragment";
    private CouponListPagerContract.Presenter presenter;
    /**
     * Wraps the ViewPager and holds the status list that createFragment indexes by page position.
     */
    private PagerHelper<UserCouponStatus> pagerAdapter;
    /**
     * Taken from the host activity in onCreate; tabs, titles and backgrounds are all set on it, so
     * it must exist before onStatusesLoaded runs.
     */
    private ActionBar actionBar;
    private ActionBar.TabListener tabListener;
    private View rootView;
    /**
     * Stays false until the first presenter.loadData call, and decides in loadData between a full
     * load and a refresh that runs only when the store is dirty.
     */
    private boolean isDataLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActionBar needs the host to be an AppCompatActivity, or the cast fails.
        setHasOptionsMenu(true);
        initActionBar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_pager_fragment, container, false);
        // The fragment itself is the factory, so the adapter asks createFragment for each page;
        // the child fragment manager makes the pages belong to this fragment.
        BasePagerAdapter<UserCouponStatus> adapter = new BasePagerAdapter<>(getChildFragmentManager(), this);
        pagerAdapter = new PagerHelper<>((ViewPager) rootView.findViewById(R.id.home_viewpager),
                2);
        pagerAdapter.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resetting the flag makes each activity creation start with a full load rather than a
        // refresh.
        isDataLoaded = false;
        // The presenter must be set before this point, because loadData calls it without a null
        // check.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onActivityCreated the flag is already true, so this call only
        // refreshes if the store is marked dirty.
        loadData();
    }

    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Example: the first call loads and sets the flag; a later call with a clean store does
     * nothing, and with a dirty store it calls refresh.
     */
    private void loadData() {
        if (!isDataLoaded){
            presenter.loadData();
            isDataLoaded = true;
        }else if (CouponListStore.getInstance().isDirty()){
            presenter.refresh();
        }
    }

    private void initActionBar() {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.user_coupon_list);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.user_coupon_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_instruction:
                // The positive button has no listener, so pressing it only dismisses the dialog;
                // the item still falls through to the superclass result.
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.user_coupon_dialog_title)
                        .setPositiveButton(R.string.user_coupon_dialog_positive, null).create();
                dialog.setMessage(getString(R.string.user_coupon_dialog_msg));
                dialog.setCancelable(true);
                dialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStatusesLoaded(List<UserCouponStatus> statuses) {
        // The order matters: setupTabs attaches tabListener, so the listener must be created
        // first, and the pager items must be set before the adapter builds any page.
        initTabListener();
        setupTabs(statuses);
        setupViewPager(statuses);
    }

    private void initTabListener(){
        // Selecting or reselecting a tab moves the pager to the tab's index, which matches the
        // status index because tabs are added in list order.
        tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                if (tab != null) {
                    pagerAdapter.setCurrentPage(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                if (tab!=null){
                    LogHelper.debug(TAG,"onTabUnselected tab "+tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                if (tab!=null){
                    LogHelper.debug(TAG,"onTabReselected tab "+tab.getPosition());
                    pagerAdapter.setCurrentPage(tab.getPosition());
                }
            }
        };
    }

    public void setupTabs(List<UserCouponStatus> statuses) {
        // A null or empty list adds no tabs, but the backgrounds below are still applied.
        if (null != statuses && statuses.size() > 0) {
            // tab navigation mode
            actionBar.setNavigationMode(2);
            for (UserCouponStatus status : statuses) {
                actionBar.addTab(actionBar.newTab()
                        .setText(status.getTitle())
                        .setTabListener(tabListener));
            }
        }

        actionBar.setBackgroundDrawable(getActivity().getDrawable(R.drawable.mz_titlebar_background_bottom_white));
        actionBar.setStackedBackgroundDrawable(getActivity().getDrawable(R.drawable.mz_titlebar_background_bottom_divide_white));
    }

    @Override
    public void updateTabTitles(List<UserCouponStatus> statuses) {
        // Titles change only when the list covers every existing tab; for example, with three tabs
        // a list of three retitles all of them, while a list of two changes none.
        if (statuses != null && statuses.size() >= actionBar.getTabCount()) {
            for (int i = 0; i < actionBar.getTabCount(); i++) {
                actionBar.getTabAt(i).setText(statuses.get(i).getTitle());
            }
        }
    }

    private void setupViewPager(List<UserCouponStatus> statuses) {
        pagerAdapter.setItems(statuses);
        pagerAdapter.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the swipe progress to the action bar so the tab indicator follows the
                // pager.
                actionBar.setTabScrolled(position, positionOffset, positionOffsetPixels);
                if (position == 0) {//滑动到第一页时，效果跟随联动
                    // While the pager moves off the first page, positionOffset runs from 0 to 1
                    // and sets the alpha of the gradient background view found under rootView.
                    BannerGradientUtil.setBackgroundAlpha(
                            GradientBgColorsManager.findGradientBgView(rootView), positionOffset, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void setPresenter(@NonNull CouponListPagerContract.Presenter presenter) {
        // Stores the presenter that loadData, onUserVisibleChanged and the refresh paths call.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    public void attachPresenter(@NonNull Object presenter) {
        // Casts its argument, so any object that is not a CouponListPagerContract.Presenter throws
        // ClassCastException.
        setPresenter((CouponListPagerContract.Presenter) presenter);
    }

    @Override
    public void onAccountChanged(String msg) {
        super.onAccountChanged(msg);
        // An empty account (signed out) finishes the host activity while it is still alive.
        if (TextUtils.isEmpty(msg) && ActivityUtils.isAlive(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    public Fragment createFragment(int position) {
        // Each page is built from the status at the same position. The host activity must
        // implement PageInfo, or the cast fails.
        return CouponListFragment.newInstance((PageInfo) getActivity(),
                pagerAdapter.getItems().get(position), appSource);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser){
        super.onUserVisibleChanged(isVisibleToUser);
        // Each time the fragment becomes visible with a presenter set, the list refreshes whether
        // or not the store is dirty; visibility changes before setPresenter are ignored.
        if (presenter!=null&&isVisibleToUser){
            presenter.refresh();
        }
    }
}
