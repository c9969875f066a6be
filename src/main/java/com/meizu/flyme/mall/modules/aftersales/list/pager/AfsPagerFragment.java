/*
 * Hosts the after-sales screen as action bar tabs kept in step with a view pager.
 * onActivityCreated sets up the action bar and then starts the presenter, which answers through
 * showTabs. showTabs builds the tab listener, adds one tab per state, and hands the same list to
 * the pager, so tab index and page index match. Tab selection moves the pager and pager scrolling
 * moves the tab indicator. This fragment also serves as the pager's fragment factory, creating the
 * page for each position.
 */
package com.meizu.flyme.mall.modules.aftersales.list.pager;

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
import com.meizu.flyme.mall.modules.aftersales.list.apply.AfsApplyListFragment;
import com.meizu.flyme.mall.modules.aftersales.list.model.bean.AfsApplyState;
import com.meizu.flyme.mall.modules.aftersales.list.progressQuery.AfsProgressQueryFragment;
import com.meizu.flyme.mall.modules.aftersales.list.progressQuery.AfsProgressQueryPresenter;
import com.meizu.flyme.mall.util.GradientBgColorsManager;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

public class AfsPagerFragment extends RxFragment implements BasePagerAdapter.FragmentFactory, AfsPagerContract.View {
    public static final String TAG = "AftersalesPagerFragment";

    /**
     * Set only through setPresenter, which rejects null; onActivityCreated calls start on it, so
     * it must be set before that lifecycle step.
     */
    private AfsPagerContract.Presenter presenter;
    private View contentView;

    /**
     * Created in onCreateView, so showTabs and createFragment rely on the view having been built
     * first.
     */
    private PagerHelper<AfsApplyState> pagerHelper;
    private ActionBar.TabListener tabListener;
    private ActionBar actionBar;

    @Override
    public void setPresenter(@NonNull AfsPagerContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.view_pager_fragment, container, false);
        // This fragment is the fragment factory, so pages are created by createFragment.
        BasePagerAdapter<AfsApplyState> adapter = new BasePagerAdapter<>(getChildFragmentManager(), this);
        pagerHelper = new PagerHelper<>((ViewPager) contentView.findViewById(R.id.home_viewpager));
        pagerHelper.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar must be fetched before presenter.start, because addTabs and the
        // page-change listener use the actionBar field.
        initActionBar();
        presenter.start();
    }

    private void initActionBar() {
        // The cast requires the host to be an AppCompatActivity that has a support action bar;
        // otherwise the following calls cannot run.
        actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("申请售后");
    }

    @Override
    public void showTabs(List<AfsApplyState> list) {
        // The listener must exist before addTabs, which attaches it to every tab it creates.
        createTabListener();
        addTabs(list);
        setupPager(list);
    }

    private void createTabListener() {
        tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                if (tab != null) {
                    // Selecting a tab moves the pager to the same index, so tab i and page i must
                    // refer to the same list entry.
                    pagerHelper.setCurrentPage(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                if (tab != null) {
                    LogHelper.debug(TAG, "onTabUnselected tab " + tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                if (tab != null) {
                    LogHelper.debug(TAG, "onTabReselected tab " + tab.getPosition());
                    // Reselecting also moves the pager back to that tab's page, whereas
                    // unselecting only logs.
                    pagerHelper.setCurrentPage(tab.getPosition());
                }
            }
        };
    }

    public void addTabs(List<AfsApplyState> list) {
        // A null or empty list adds no tabs and leaves the navigation mode unchanged, but the two
        // backgrounds below are still applied.
        if (list != null && list.size() > 0) {
            // 2: tab navigation mode
            actionBar.setNavigationMode(2);
            for (AfsApplyState state : list) {
                actionBar.addTab(actionBar.newTab().setText(state.getStateDesc()).setTabListener(tabListener));
            }
        }
        actionBar.setBackgroundDrawable(getActivity().getDrawable(R.drawable.mz_titlebar_background_bottom_white));
        actionBar.setStackedBackgroundDrawable(getActivity().getDrawable(R.drawable.mz_titlebar_background_bottom_divide_white));
    }

    private void setupPager(List<AfsApplyState> list) {
        // The pager gets the same list as the tabs, which keeps tab and page positions aligned.
        pagerHelper.setItems(list);
        pagerHelper.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes scroll progress to the action bar so the tab indicator follows the swipe.
                actionBar.setTabScrolled(position, positionOffset, positionOffsetPixels);
                // The gradient background alpha follows positionOffset only while scrolling
                // between page 0 and page 1; for example, halfway there passes 0.5.
                if (position == 0) {
                    com.meizu.flyme.mall.util.BannerGradientUtil.setBackgroundAlpha(GradientBgColorsManager.findGradientBgView(contentView), positionOffset, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    @Override
    public Fragment createFragment(int position) {
        RxFragment fragment;
        if (position == 0) {
            // Page 0 is always the apply list and every other position the progress query,
            // whatever state ids the tab list holds. The host activity must implement
            // PageInfo or the cast throws.
            fragment = AfsApplyListFragment.newInstance((PageInfo) getActivity());
        } else {
            fragment = new AfsProgressQueryFragment();
            // The progress query fragment is passed as both the first and third arguments, with
            // the host's PageInfo between them; its presenter is not kept here either.
            new AfsProgressQueryPresenter((AfsProgressQueryFragment)fragment, (PageInfo) getActivity(), (AfsProgressQueryFragment)fragment);
        }
        return fragment;
    }

    @Override
    public void onAccountChanged(String msg) {
        super.onAccountChanged(msg);
        // An empty account (signed out) closes the host activity, but only while it is still alive.
        if (TextUtils.isEmpty(msg) && ActivityUtils.isAlive(getActivity())) {
            getActivity().finish();
        }
    }
}
