/*
 * Shows product categories as a vertical pager with a vertical tab strip beside it, where each
 * page is a sub-category fragment. newInstance attaches a CategoryPagerPresenter and stores the
 * app source in the arguments, and the presenter field is filled through setPresenter or
 * bindPresenter. Once the activity is created, loadData asks the presenter for categories and
 * shows a progress view. The presenter answers through showCategories or showError. bindCategories
 * then fills the pager and the tab adapter with the same list and links tab and page selection
 * both ways, while createFragment builds each page from that list.
 */
package com.meizu.flyme.mall.modules.category.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.common.LoadingHelper;
import com.meizu.flyme.base.component.viewpager.BasePagerAdapter;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.widget.verticalViewpager.VerticalPagerHelper;
import com.meizu.flyme.base.component.widget.verticalViewpager.VerticalTabLayoutHelper;
import com.meizu.flyme.base.component.widget.verticalViewpager.VerticalViewPager;
import com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout.QTabView;
import com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout.TabAdapter;
import com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout.TabView;
import com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout.VerticalTabLayout;
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.progress.ProgressStateView;
import com.meizu.flyme.base.gmvp.GmvpUtils;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.category.goods.CategoryContract.CategoryPresenter;
import com.meizu.flyme.mall.modules.category.goods.CategoryContract.CategoryView;
import com.meizu.flyme.mall.modules.category.goods.model.bean.SubCategoryItemBean;
import com.meizu.flyme.mall.modules.category.goods.subCategory.CategoryFragment;
import com.meizu.flyme.mall.modules.category.goods.subCategory.SubCategoryPresenter;

import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

public class CategoryPagerFragment extends RxFragment implements BasePagerAdapter.FragmentProvider, CategoryView {

    private LinearLayout pagerContainer;
    /**
     * createFragment reads each page's item from this helper's data list by position.
     */
    private VerticalPagerHelper<SubCategoryItemBean> pager;
    private VerticalTabLayoutHelper tabLayoutHelper;
    private View rootView;
    /**
     * loadData dereferences this, so it must be bound before onActivityCreated runs.
     */
    private CategoryPresenter presenter;
    private ProgressStateView progressHelper;
    private EmptyStateView emptyViewHelper;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((CategoryPresenter) presenter);
    }


    /**
     * The activity is cast to LoadingHelper for the presenter, so an activity that does not
     * implement it throws ClassCastException here.
     */
    public static CategoryPagerFragment newInstance(AppCompatActivity appCompatActivity, String appSource) {
        CategoryPagerFragment categoryPagerFragment = new CategoryPagerFragment();
        new CategoryPagerPresenter(appCompatActivity, categoryPagerFragment, categoryPagerFragment, (LoadingHelper) appCompatActivity);
        Bundle bundle = new Bundle();
        bundle.putString("app_source", appSource);
        categoryPagerFragment.setArguments(bundle);
        return categoryPagerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.category_pager_fragment, container, false);
        // The fragment itself is the FragmentProvider, so the adapter calls createFragment for
        // each page position.
        BasePagerAdapter<SubCategoryItemBean> adapter = new BasePagerAdapter<SubCategoryItemBean>(getChildFragmentManager(), this);

        pager = new VerticalPagerHelper<>((VerticalViewPager) rootView.findViewById(R.id.category_pager));
        pager.setAdapter(adapter);
        tabLayoutHelper = new VerticalTabLayoutHelper((VerticalTabLayout) rootView.findViewById(R.id.category_pager_tab));
        pagerContainer = (LinearLayout) rootView.findViewById(R.id.pager_container);
        progressHelper = new ProgressStateView((RelativeLayout) rootView.findViewById(R.id.mall_progress_container));
        emptyViewHelper = new EmptyStateView((MallEmptyView) rootView.findViewById(R.id.base_emptyview));
        // The action button runs performEmptyViewAction when the empty view's state is 3 and
        // retries loading for any other state.
        emptyViewHelper.setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (emptyViewHelper.getState()){
                    case 3:
                        performEmptyViewAction();
                        break;
                    default:
                        loadData();
                        break;
                }
            }
        });

        return rootView;
    }

    /**
     * Results arrive later through showCategories or showError, and both of those hide the
     * progress view again.
     */
    private void loadData() {
        presenter.loadCategories();
        progressHelper.showProgress("");
        emptyViewHelper.hide();
    }


    /**
     * setPresenter forwards here with a cast, so passing it any other type throws
     * ClassCastException.
     */
    public void bindPresenter(CategoryPresenter presenter) {
        this.presenter = GmvpUtils.checkNotNull(presenter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();

    }

    /**
     * Reloads when the fragment becomes visible while the empty view is showing.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // The null check stops a reload before a presenter is bound. Reloading only while the
        // empty view shows avoids refetching categories that are already on screen.
        if (isVisibleToUser && this.presenter != null && emptyViewHelper.isShowing()) {
            loadData();
        }
    }


    @Override
    public Fragment createFragment(int position) {
        // Each page gets the bean at its own position, so pages follow the order of the list
        // passed to pager.setData. Each page also gets its own SubCategoryPresenter, with the
        // activity again cast to LoadingHelper.
        CategoryFragment fragment = CategoryFragment.newInstance(pager.getData().get(position), appSource);
        new SubCategoryPresenter((AppCompatActivity) getActivity(), fragment, fragment, (LoadingHelper) getActivity());
        return fragment;
    }


    @Override
    public void showCategories(List<SubCategoryItemBean> subCategoryItemBeanList) {
        progressHelper.hideProgress();
        bindCategories(subCategoryItemBeanList);
    }

    @Override
    public void showError(String message) {
        progressHelper.hideProgress();
        // Network availability is checked first, so while offline the network error wins even when
        // message has text. When online, a null or empty message falls back to the default error,
        // and any other message is shown as is.
        if (!NetStatusObserver.getInstance(getContext()).isNetworkAvailable()) {
            //网络问题
            emptyViewHelper.showNetworkError();
        } else {
            if (TextUtils.isEmpty(message)) {
                emptyViewHelper.showDefaultError();
            } else {
                emptyViewHelper.showErrorMessage(message);
            }
        }
    }

    private void bindCategories(List<SubCategoryItemBean> subCategoryItemBeen) {
        // An empty list shows the no-data view but still goes on to setData and the tab adapter,
        // which leaves zero pages and zero tabs. The container is made visible only for a
        // non-empty list.
        if(subCategoryItemBeen.size() == 0){
            emptyViewHelper.showEmpty(getString(R.string.category_no_data),R.drawable.no_order);
        }else {
            emptyViewHelper.hide();
            pagerContainer.setVisibility(View.VISIBLE);
        }
        pager.setData(subCategoryItemBeen);
        // Listeners are replaced on every call. Page selection moves the tab and tab selection
        // moves the page, so both stay on one index; for example, swiping to page 2 selects tab 2.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayoutHelper.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /**
         * Tab
         */
        tabLayoutHelper.setTabAdapter(new CategoryTabAdapter(subCategoryItemBeen));
        tabLayoutHelper.setOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });

    }

    /**
     * Takes the same list object the pager shows, so tab i labels page i.
     */
    class CategoryTabAdapter implements TabAdapter {

        List<SubCategoryItemBean> categories;

        public CategoryTabAdapter(List<SubCategoryItemBean> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public QTabView.TabTitle getTabTitle(int position) {
            // The title text is the item's scene name, with the theme color and black passed as
            // its two text colors.
            return new QTabView.TabTitle.Builder(getActivity())
                    .setTextColor(getResources().getColor(R.color.mall_theme_color),
                            getResources().getColor(android.R.color.black))
                    .setContent(categories.get(position).getScene_name()).build();
        }

        @Override
        public QTabView.TabIcon getTabView(int i) {
            return null;
        }

        @Override
        public int getTabIconRes(int position) {
           return categories.size() + 1 != position ? 0 :position;
        }

        @Override
        public int getTabWeight(int i) {
            return 0;
        }
    }

}
