/*
 * Shows categories as a vertical tab strip beside a vertical pager, with one child
 * CategoryFragment per category. Loading starts in onActivityCreated through the presenter set by
 * the host; the presenter answers with showCategories or showError, which hide the delayed spinner
 * and then either build the pager and tabs or fill the empty view. The empty view doubles as a
 * retry control, and becoming visible again while it shows triggers a reload. Page and tab
 * selection are kept in step by two listeners installed in setupPager.
 */
package com.meizu.flyme.mall.modules.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.component.viewpager.BasePagerAdapter;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.widget.verticalViewpager.VerticalPagerWrapper;
import com.meizu.flyme.base.component.widget.verticalViewpager.VerticalTabWrapper;
import com.meizu.flyme.base.component.widget.verticalViewpager.VerticalViewPager;
import com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout.QTabView;
import com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout.TabLayoutAdapter;
import com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout.TabView;
import com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout.VerticalTabLayout;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.category.model.bean.SubCategoryItemBean;
import com.meizu.flyme.mall.modules.category.subCategory.CategoryFragment;
import com.meizu.flyme.mall.modules.category.subCategory.SubCategoryPresenter;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

public class CategoryPagerFragment extends RxFragment implements BasePagerAdapter.FragmentFactory, CategoryContract.View2 {

    private VerticalPagerWrapper<SubCategoryItemBean> viewPager;
    private VerticalTabWrapper tabLayoutHelper;
    private LinearLayout pagerContainer;
    private CategoryContract.Presenter presenter;
    private LoadingViewWrapper progressView;
    private EmptyViewWrapper emptyView;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onOptionsItemSelected to receive the home (up) press.
        setHasOptionsMenu(true);
        initActionBar();
    }

    private void initActionBar() {
        // Assumes the host is an AppCompatActivity with a support action bar; any other host fails
        // at the cast, and a missing bar fails at the first call.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.category));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The up arrow closes the whole activity; every other item falls through to the
            // default handling, whose result is returned.
            case android.R.id.home:
                getActivity().finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.category_pager_fragment, container, false);
        // The adapter uses the child fragment manager so the pages belong to this fragment, and
        // takes this as its factory, so the pages come from createFragment.
        BasePagerAdapter<SubCategoryItemBean> adapter = new BasePagerAdapter<SubCategoryItemBean>(getChildFragmentManager(), this);
        viewPager = new VerticalPagerWrapper<>((VerticalViewPager) rootView.findViewById(R.id.category_pager));
        viewPager.setAdapter(adapter);
        tabLayoutHelper = new VerticalTabWrapper((VerticalTabLayout) rootView.findViewById(R.id.category_pager_tab));
        pagerContainer = (LinearLayout) rootView.findViewById(R.id.pager_container);
        progressView = new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container));
        emptyView = new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview));
        emptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 3 sends the user to settings; any other status retries the load.
                switch (emptyView.getStatus()) {
                    case 3:
                        openSettings();
                        break;
                    default:
                        showLoading();
                }
            }
        });
        return rootView;
    }

    /**
     * Asks the presenter first, then schedules the spinner and hides the empty view; the presenter
     * must already be set, or this throws a NullPointerException.
     */
    private void showLoading() {
        presenter.loadCategories();
        progressView.showLoadingDelayed("");
        emptyView.hide();
    }

    @Override
    public void setPresenter(CategoryContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView has built the wrappers that showLoading and
        // the result callbacks use.
        showLoading();
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        // Retries only while the empty view is up, as after an error; the null check covers
        // visibility changes that arrive before a presenter is set.
        if (visible && presenter != null) {
            if (emptyView.isShowing()) {
                showLoading();
            }
        }
    }

    @Override
    public Fragment createFragment(int position) {
        // Position indexes the items given to setItems in setupPager. The new SubCategoryPresenter
        // is not kept here; it gets the child fragment as view and lifecycle, and the host
        // activity must implement PageInfo or the cast fails.
        CategoryFragment fragment = CategoryFragment.newInstance(viewPager.getItems().get(position), appSource);
        new SubCategoryPresenter((AppCompatActivity) getActivity(), fragment, fragment, (PageInfo) getActivity());
        return fragment;
    }

    @Override
    public void showCategories(List<SubCategoryItemBean> items) {
        // The spinner is hidden on both result paths, here and in showError.
        progressView.hideLoading();
        setupPager(items);
    }

    @Override
    public void showError(String errMsg) {
        progressView.hideLoading();
        // Connectivity is checked first, so an offline failure shows the no-network state even
        // when a server message is present; when online, an errMsg of "" resets the empty view,
        // and any other message is shown.
        if (!NetStatusObserver.getInstance(getContext()).isNetworkAvailable()) {
            emptyView.showNoNetwork();
        } else {
            if (TextUtils.isEmpty(errMsg)) {
                emptyView.resetEmptyView();
            } else {
                emptyView.showEmptyMessage(errMsg);
            }
        }
    }

    private void setupPager(List<SubCategoryItemBean> items) {
        // An empty list shows the no-data state but still installs the items, listeners and tab
        // adapter, and leaves the pager container's visibility as it was; items must not be null.
        if (items.size() == 0) {
            emptyView.showEmptyState(getString(R.string.category_no_data), R.drawable.no_order);
        } else {
            emptyView.hide();
            pagerContainer.setVisibility(View.VISIBLE);
        }
        viewPager.setItems(items);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager moves the tab highlight to the same index.
                tabLayoutHelper.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayoutHelper.setAdapter(new CategoryTabAdapter(items));
        tabLayoutHelper.setOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // Tapping a tab moves the pager, closing the loop with the page listener; both
                // sides use the same item list, so their indexes line up.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });
    }

    /**
     * Tabs show only a title, with no indicator (null) and no icon (0); the title is the
     * category's scene name, colored with the theme color and black.
     */
    class CategoryTabAdapter implements TabLayoutAdapter {
        List<SubCategoryItemBean> items;

        public CategoryTabAdapter(List<SubCategoryItemBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public QTabView.TabIndicator getTabIndicator(int position) {
            return null;
        }

        @Override
        public QTabView.TabTitle getTabTitle(int position) {
            return new QTabView.TabTitle.Builder(getActivity())
                    .setTextColor(getResources().getColor(R.color.mall_theme_color),
                            getResources().getColor(android.R.color.black))
                    .setContent(items.get(position).getScene_name())
                    .build();
        }

        @Override
        public int getTabIcon(int position) {
            return 0;
        }

        @Override
        public int getTabIndex(int position) {
            return items.size() + 1 != position ? 0 : position;
        }
    }
}
