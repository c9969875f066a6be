/*
 * Implements the search screen's view layer: a search bar, a panel of hot keywords and history, a
 * suggestion list, a result view inflated lazily from a ViewStub, and a filter drawer on the end
 * side. Widget events go to the presenter given through setPresenter. The SearchContract.View2
 * methods are the entry points that update the widgets. The drawer hosts a
 * SearchResultFilterFragment, which is found by tag in the activity's fragment manager. Back
 * navigation closes the drawer first, then leaves the result list, and only when neither applies
 * does it report the event as unhandled.
 */
package com.meizu.flyme.mall.modules.search.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.meizu.flyme.base.component.wrapper.listview.ListViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.hybrid.router.LinkRouter;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.config.entity.GoodsSortPopupEntity;
import com.meizu.flyme.mall.modules.article.detail.ArticleDetailActivity;
import com.meizu.flyme.mall.modules.article.list.activity.ArticleListActivity;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.adapter.FilterViewAdapter;
import com.meizu.flyme.mall.modules.search.component.HotKeywordView;
import com.meizu.flyme.mall.modules.search.component.SearchBarView;
import com.meizu.flyme.mall.modules.search.component.SearchResultView;
import com.meizu.flyme.mall.modules.search.component.SearchSuggestAdapter;
import com.meizu.flyme.mall.modules.search.module.filter.FilterModel;
import com.meizu.flyme.mall.modules.search.module.hot.HotKeyword;
import com.meizu.flyme.mall.modules.search.module.result.Article;
import com.meizu.flyme.mall.modules.search.module.suggest.SuggestBean;
import com.meizu.flyme.mall.util.FragmentUtils;

import flyme.support.v7.widget.Toolbar;

import java.util.List;

public class SearchFragment extends RxFragment implements SearchContract.View2 {

    /**
     * Argument keys for the preset keyword and link that newInstance stores.
     */
    private static final String TEXT_ARG = "search_text";
    private static final String LINK_ARG = "search_link";

    private View rootView;
    /**
     * Null until initResultView inflates the stub. The listener callbacks and onVisibilityChanged
     * check it for null. The show, append and sort methods expect showResultView to have run
     * first.
     */
    public SearchResultView searchResultView;
    private SearchBarView searchBar;
    private HotKeywordView hotKeywordView;
    public ListViewWrapper<SuggestBean> suggestList;
    private SearchContract.Presenter presenter;

    private DrawerLayout drawerLayout;
    private FrameLayout drawerEnd;

    /**
     * Becomes true in showSortOptions, after the options are set. From then on showResultView can
     * restore the saved sort, so restoreSort is never called before options exist.
     */
    private boolean sortReady;

    /**
     * Preset values from the arguments. They prefill the bar, and on an empty submit they decide
     * between opening the link and running the preset search.
     */
    private String searchText;
    private String searchLink;

    /**
     * Keeps the preset values in the arguments bundle, which the framework restores when it
     * re-creates the fragment.
     */
    public static SearchFragment newInstance(String text, String link) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(TEXT_ARG, text);
        args.putString(LINK_ARG, link);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true);
        // Arguments are null when the fragment is created without newInstance, and both presets
        // then stay null.
        if (getArguments() != null) {
            searchText = getArguments().getString(TEXT_ARG);
            searchLink = getArguments().getString(LINK_ARG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // initToolbar runs first so searchBar exists before the suggestion list's touch handler
        // and resetSearchState use it.
        initToolbar();
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must already be set through setPresenter by this point, and all views are
        // built in onCreateView.
        presenter.start();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.search_toolbar);
        toolbar.setNavigationIcon(R.drawable.mz_titlebar_ic_back_dark);
        ((SearchActivity) getActivity()).setSupportActionBar(toolbar);
        // Casts the host to SearchActivity, so this fragment only works inside that activity.
        initSearchBar(rootView.findViewById(R.id.search_title_layout));
    }

    private void initSearchBar(View rootView) {
        searchBar = new SearchBarView(getActivity(), rootView);
        // The bar is prefilled only when a preset keyword exists. An empty or null preset leaves
        // the bar as it is.
        if (!TextUtils.isEmpty(searchText)) {
            searchBar.setKeyword(searchText, true);
        }
        searchBar.setSearchBarListener(new SearchBarView.SearchBarListener() {
            @Override
            public void onTextChanged(String key) {
                presenter.loadSuggestions(key);
            }

            @Override
            public void onSearch(String key) {
                presenter.search(key);
            }

            @Override
            public void onInputClick() {
                // Tapping the input while results are showing returns to the keyword panel.
                // Otherwise the tap changes nothing here.
                if (searchResultView != null && searchResultView.isShowing()) {
                    resetSearchState();
                }
            }

            @Override
            public void onClearClick() {
                // The text is cleared even when no result list is showing. The state reset happens
                // only when results are visible.
                searchBar.clearText();
                if (searchResultView != null && searchResultView.isShowing()) {
                    resetSearchState();
                }
            }

            @Override
            public void onEmptySearch() {
                // The link takes priority over the text. For example, with link "x" and text
                // "phone" the link opens and no search runs. With neither set, an empty submit
                // does nothing.
                if(!TextUtils.isEmpty(searchLink)) {
                    LinkRouter.openLink(getActivity(), searchLink, appSource, "search", pageSource);
                } else if (!TextUtils.isEmpty(searchText)) {
                    presenter.searchPreset(searchText);
                }
            }
        });
        // The screen starts with the input unfocused.
        searchBar.clearInputFocus();
    }

    /**
     * Callers check that searchResultView is showing before calling, so it is non-null here.
     * resetDrawer marks results hidden before they are cleared and the keyword panel reloads.
     */
    private void resetSearchState() {
        searchBar.clearInputFocus();//失去焦点，收起键盘
        resetDrawer();
        searchResultView.clear();
        presenter.loadKeywords();//展示热词和关键词
    }

    private void initViews() {
        initHotKeywords();
        initSuggest();
        initDrawer();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // presenter may still be null if visibility changes before setPresenter. An empty list
        // that is still marked as showing triggers a reload of the previous query.
        super.onVisibilityChanged(visible);
        //当前展示的是结果列表，并且结果列表没有加载数据，展示之前搜索的结果
        if (presenter != null &&
                searchResultView != null &&
                searchResultView.isShowing() &&
                !searchResultView.hasData()) {
            presenter.reloadResults();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when this fragment consumed the item. Other items go to the superclass.
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                ret = handleBack();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onBackPressed() {
        return handleBack();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    private boolean handleBack() {
        // Returns true when back was consumed. false lets the host handle it.
        boolean ret = true;
        // close the filter drawer or leave the result list
        if (drawerLayout.isDrawerOpen(drawerEnd)) {
            drawerLayout.closeDrawer(drawerEnd);
        } else if (searchResultView != null && searchResultView.isShowing()) {
            resetSearchState();
            // After leaving the results, the bar's input is also reset.
            searchBar.resetInput();
        } else {
            ret = false;
        }
        return ret;
    }

    private void initHotKeywords() {
        hotKeywordView = new HotKeywordView(getActivity(), rootView);
        hotKeywordView.setHotKeywordListener(new HotKeywordView.HotKeywordListener() {
            @Override
            public void onHotKeywordClick(int pos, HotKeyword keyword) {
                // A keyword with a link opens that link and still reports the keyword with its
                // link to the presenter. A keyword without a link is reported with a null link.
                if(!TextUtils.isEmpty(keyword.getLink())) {
                    LinkRouter.openLink(getActivity(), keyword.getLink(), appSource, "search", pageSource);
                    presenter.searchHotKeyword(keyword.getName(), keyword.getLink());
                } else {
                    presenter.searchHotKeyword(keyword.getName(), null);
                }
            }

            @Override
            public void onHistoryClick(String keyword) {
                presenter.searchHistory(keyword);
            }

            @Override
            public void onClearHistory() {
                presenter.clearHistories();
            }

            @Override
            public void onHistoryDelete(int pos, String keyword) {
                presenter.deleteHistory(pos, keyword);
            }
        });
    }

    private void initSuggest() {
        // Suggestions fill a ListView wrapped with a typed adapter. A tapped row searches its
        // name.
        suggestList = new ListViewWrapper<>(
                (ListView)rootView.findViewById(R.id.search_suggest)
        );
        suggestList.setAdapter(new SearchSuggestAdapter(getContext()));
        suggestList.setOnItemClickListener(new ListViewWrapper.OnItemClickListener<SuggestBean>() {
            @Override
            public void onItemClick(SuggestBean item) {
                presenter.searchSuggestion(item.getName());
            }
        });
        // Any touch on the suggestion list hides the keyboard.
        suggestList.setOnTouchListener(new ListViewWrapper.OnTouchListener() {
            @Override
            public void onTouch() {
                searchBar.hideKeyboard();
            }
        });
    }

    private void initDrawer() {
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.draw_layout);
        drawerEnd = (FrameLayout) rootView.findViewById(R.id.draw_end);
        // Locked closed so swiping cannot open the drawer. Only openFilterDrawer unlocks it, and
        // resetDrawer locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Filter data is requested every time the drawer finishes opening.
                presenter.loadFilter();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // First the price range is applied and the keyboard hidden, then the filter is
                // read and handed to the presenter. The filter is null when no filter fragment is
                // found.
                resetFilterState();
                dispatchFilterChanged();
                presenter.applyFilter(getFilterCondition());
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void hideSuggestions() {
        // Only hides the list. Its data is kept until the next showSuggestions.
        suggestList.setVisible(false);
    }

    @Override
    public void showSuggestions(List<SuggestBean> suggests) {
        suggestList.setVisible(true);
        suggestList.setData(suggests);
    }

    @Override
    public void showHotKeywords(List<HotKeyword> keywords) {
        hotKeywordView.setHotKeywords(keywords);
    }

    @Override
    public void showHistories(List<String> histories) {
        hotKeywordView.setHistories(histories);
    }

    @Override
    public void showResultView() {
        //当前可能还没有第一次刷新，所以ResultView还没有被初始化
        initResultView();
        // Marked as showing on every call, because resetDrawer clears this flag when leaving
        // results.
        searchResultView.setShowing(true);//重置展示状态
        // The saved sort is restored only after showSortOptions has supplied options. Before that,
        // showSortOptions restores it itself when the options arrive.
        if (sortReady) {
            searchResultView.restoreSort();
        }
    }

    @Override
    public void setSearchText(String text) {
        searchBar.setText(text);
    }

    @Override
    public void removeHistory(int count) {
        hotKeywordView.removeHistory(count);
    }

    @Override
    public void showResultLoading() {
        // The result-state methods below go straight to searchResultView. They assume
        // showResultView has already created it.
        searchResultView.showLoading();
    }

    @Override
    public void showResultError() {
        searchResultView.showError();
    }

    @Override
    public void showKeyboard() {
        searchBar.showKeyboard();
    }

    @Override
    public void showResultEmpty() {
        searchResultView.showEmpty();
    }

    @Override
    public void showResults(CharSequence totalCount, int prev, String curHead, boolean nextPage, List<RecyclerItem> items) {
        searchResultView.showResults(totalCount, prev, curHead, nextPage, items);
    }

    @Override
    public void appendResults(List<RecyclerItem> items) {
        searchResultView.appendResults(items);
    }

    @Override
    public void showTotalCount(String totalCount) {
        searchResultView.showTotalCount(totalCount);
    }

    @Override
    public void bindResultView(SearchContract.View2 listener) {
        // Hands the given listener to the result view. The view's own events still go through the
        // ResultListener set in initResultView.
        searchResultView.setSearchView(listener);
    }

    @Override
    public void hideKeyboard() {
        searchBar.hideKeyboard();
    }

    /**
     * Called only when searchResultView exists. It drops the showing flag and relocks the drawer
     * so it cannot be swiped open from the keyword panel.
     */
    public void resetDrawer() {
        searchResultView.setShowing(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void initResultView() {
        // A ViewStub inflates on setVisibility(VISIBLE) and removes itself, so this branch runs
        // once per view hierarchy.
        View viewStub = rootView.findViewById(R.id.viewstub_search_result);
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
            searchResultView = new SearchResultView((SearchActivity) getActivity(),
                    rootView.findViewById(R.id.search_result));
            searchResultView.setResultListener(new SearchResultView.ResultListener() {
                @Override
                public void onRefresh() {
                    presenter.reloadResults();
                }

                @Override
                public void onLoadMore() {
                    presenter.loadMoreResults();
                }

                @Override
                public void onErrorClick() {
                    handleErrorClick();
                }

                @Override
                public void onItemClick(RecyclerItem item, int index, View anchor, Message adMessage) {
                    presenter.onResultItemClick(item, index, anchor, adMessage);
                }

                @Override
                public void onFilterClick() {
                    openFilterDrawer();
                }

                @Override
                public void onSortClick() {
                    presenter.onSortClick();
                }
            });
            // Sort options are requested once, when the result view is first built. The answer
            // arrives through showSortOptions.
            presenter.loadSortOptions();
        }
    }

    private void openFilterDrawer() {
        //1. 当前没有过滤列表，则初始化过滤列表
        ensureFilterFragment();
        //2. 设置滑动模式为可滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        //3. 动画弹起过滤列表
        drawerLayout.openDrawer(drawerEnd);
    }

    private void ensureFilterFragment() {
        // The existing filter fragment is reused if one is attached. A new one is added only when
        // the tag lookup finds nothing.
        SearchResultFilterFragment filterFragment = findFilterFragment();
        if (filterFragment == null) {
            filterFragment = new SearchResultFilterFragment();
            filterFragment.setFilterCallback(new SearchResultFilterFragment.SearchFilterCallback(){
                @Override
                public void onSubmit() {
                    drawerLayout.closeDrawer(drawerEnd);
                }

                @Override
                public boolean handleBack() {
                    // Back pressed inside the filter page uses this fragment's order, so an open
                    // drawer closes first.
                    return SearchFragment.this.handleBack();
                }

                @Override
                public void onRetry() {
                    if (drawerLayout.isDrawerOpen(drawerEnd)) {//只在筛选抽屉展开时重新加载
                        presenter.loadFilter();
                    }
                }
            });
            // The tag must match the one findFilterFragment looks up, or every open would add
            // another fragment.
            FragmentUtils.addFragmentByTag((SearchActivity)getActivity(),
                    R.id.draw_end,
                    filterFragment,
                    null,
                    "SearchResultFilterFragment");
        }
    }

    private void dispatchFilterChanged() {
        // Despite its name, this only hides the filter page's keyboard when that page exists.
        SearchResultFilterFragment visibleFragment = (SearchResultFilterFragment)
                findFilterFragment();
        if (visibleFragment != null) {
            visibleFragment.hideKeyboard();
        }
    }

    private void resetFilterState() {
        final SearchResultFilterFragment visibleFragment = (SearchResultFilterFragment)
                findFilterFragment();
        if(visibleFragment != null) {
            // Lets the filter page apply its price range before onDrawerClosed reads the filter
            // with getFilterCondition.
            visibleFragment.applyPriceRange();
        }
    }

    private FilterModel getFilterCondition() {
        // Returns null when no filter fragment is attached, and the presenter receives that null.
        FilterModel ret = null;
        SearchResultFilterFragment fragment = findFilterFragment();
        if (fragment != null) {
            ret = fragment.getFilter();
        }
        return ret;
    }

    public SearchResultFilterFragment findFilterFragment() {
        // Uses the activity's fragment manager, the same one the fragment is added to in
        // ensureFilterFragment, not the child manager.
        return (SearchResultFilterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                "SearchResultFilterFragment"
        );
    }

    @Override
    public void showSortOptions(List<GoodsSortPopupEntity> sorts) {
        // The options are set before the saved sort is restored, and sortReady becomes true only
        // after both.
        searchResultView.setSortOptions(sorts);
        searchResultView.restoreSort();//上一次记录的排序
        sortReady = true;
    }

    @Override
    public void showFilterPopup(View view, FilterViewAdapter adapter){
        searchResultView.showFilterPopup(view, adapter);
    }


    @Override
    public void hideSortPopup() {
        searchResultView.hideSortPopup();
    }

    @Override
    public void showSortPopup() {
        searchResultView.showSortPopup();
    }

    @Override
    public void showFilter(FilterModel model) {
        // Filter results are dropped when no filter fragment is attached. The same holds for
        // resetFilter and showFilterError.
        SearchResultFilterFragment fragment = findFilterFragment();
        if (fragment != null) {
            fragment.loadFilter(model);
        }
    }

    @Override
    public void resetFilter() {
        SearchResultFilterFragment fragment = findFilterFragment();
        if (fragment != null) {
            // Resetting reloads the category list and hides the current filter content.
            fragment.loadCategories();
            fragment.hideContent();
        }
    }

    @Override
    public void showFilterError(String message) {
        SearchResultFilterFragment fragment = findFilterFragment();
        if (fragment != null) {
            fragment.showMessage(message);
        }
    }

    @Override
    public void openGoodsDetail(GoodsItemBean good) {
        // Goods opened from results are tagged with the "search_list" source.
        Intent intent = GoodsDetailActivity.createIntent(good, appSource, "search_list", pageSource);
        LinkRouter.startPage(getActivity(), intent);
    }

    @Override
    public void openArticleList(String keyword) {
        ArticleListActivity.start(getContext(), keyword, appSource, "search_list");
    }

    @Override
    public void openArticleDetail(Article article) {
        // The article's numeric id is passed as a string to the detail screen.
        Intent intent = ArticleDetailActivity.createIntent(String.valueOf(article.getInfoId()), appSource, "search_list", pageSource);
        LinkRouter.startPage(getActivity(), intent);
    }
}
