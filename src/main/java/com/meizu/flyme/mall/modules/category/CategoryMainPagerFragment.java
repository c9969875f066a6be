/*
 * Shows a two-tab category screen, "文章" (articles) and "商品" (goods), in the host's action bar
 * above a ViewPager. onCreateView inflates the layout and wraps the pager in a PagerHelper.
 * onActivityCreated then sets up the action bar, builds the tab listener, adds the tabs and
 * attaches the adapter, in that order. Selecting a tab moves the pager to the same index, and
 * swiping the pager forwards its scroll offset to the tab bar. The tab that opens first comes from
 * the "page_num" argument.
 */
package com.meizu.flyme.mall.modules.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public class CategoryMainPagerFragment extends RxFragment {

    private View rootView;
    private ActionBar actionBar;
    private PagerHelper pagerHelper;
    private ActionBar.TabListener tabListener;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_pager_fragment, container, false);

        pagerHelper = new PagerHelper((ViewPager) rootView.findViewById(R.id.home_viewpager));
        
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar();
        setupTabs();
    }

    private void setupActionBar() {
        // The host must be a flyme AppCompatActivity with a support action bar; any other host
        // fails this cast.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("全部分类");
    }

    private void setupTabs() {
        String[] titles = {"文章","商品"};
        // The listener must exist before addTabs runs, because each tab takes the tabListener
        // reference at the moment it is created.
        createTabListener();
        addTabs(titles);
        setupViewPager();
        Bundle bundle ;
        bundle = getArguments();
        // Arguments must have been set on this fragment. For example, page_num 1 selects "商品", and
        // with no key tab 0 ("文章") is chosen.
        actionBar.selectTab(actionBar.getTabAt(bundle.getInt("page_num",0)));    //默认设置为 0
    }

    private void createTabListener() {

        tabListener = new ActionBar.TabListener() {

            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                if (tab != null) {
                    // Tab positions match page positions because the titles are added in the same
                    // order the adapter returns pages: 0 is articles, 1 is goods.
                    pagerHelper.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                //Empty override
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                // Reselecting does the same as selecting, so tapping the current tab moves the
                // pager back to that tab's page.
                if (tab != null) {
                    pagerHelper.setCurrentItem(tab.getPosition());
                }
            }

        };
    }

    public void addTabs(String[] tabs) {

        // A null or empty array adds no tabs and leaves the navigation mode unchanged.
        if (tabs != null && tabs.length > 0) {
            // 2: tab navigation mode
            actionBar.setNavigationMode(2);
            for (String title : tabs) {
                actionBar.addTab((actionBar.newTab().setText(title).setTabListener(tabListener)));
            }
        }
    }

    private void setupViewPager() {

        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager(), (AppCompatActivity) getActivity(), appSource);
        pagerHelper.setAdapter(adapter);
        pagerHelper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the scroll offset is passed on, so the tab indicator follows the swipe;
                // onPageSelected does nothing.
                actionBar.setTabScrolled(position, positionOffset, positionOffsetPixels);
            }
        });

    }

}
