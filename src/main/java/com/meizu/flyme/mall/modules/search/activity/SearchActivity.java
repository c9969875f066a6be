/*
 * Hosts the search screen: a search bar in the action bar, and a container that switches between a
 * keyword fragment and a result fragment. Input events from SearchViewWrapper go to a
 * SearchPresenterImpl, which calls back into this activity's SearchContract.SearchView methods to
 * swap pages and to set or clear the query. A swap shows one fragment and hides the other, both
 * found by tag. The showingResult flag records which page is visible, so back presses and window
 * focus changes can act on it.
 */
package com.meizu.flyme.mall.modules.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.meizu.flyme.base.rx.support.RxAppCompatActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.search.widget.SearchViewWrapper;
import com.meizu.flyme.mall.modules.search.keyword.data.history.repository.HistoryWordsRepositoryImpl;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.repository.HotWordsRepositoryImpl;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.repository.local.LocalHotWordsSource;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.remote.HotKeywordRemoteSource;
import com.meizu.flyme.mall.modules.search.keyword.data.suggest.remote.SuggestServiceImpl;
import com.meizu.flyme.mall.modules.search.keyword.fragment.SearchKeywordFragment;
import com.meizu.flyme.mall.modules.search.keyword.fragment.SearchKeywordPresenter;
import com.meizu.flyme.mall.modules.search.result.data.source.SearchApiProxy;
import com.meizu.flyme.mall.modules.search.result.data.source.remote.RemoteSearchApi;
import com.meizu.flyme.mall.modules.search.result.fragment.SearchResultFragment;
import com.meizu.flyme.mall.modules.search.result.fragment.SearchResultPresenter;
import com.meizu.flyme.mall.util.ActionBarHelper;

public class SearchActivity extends RxAppCompatActivity implements SearchContract.SearchView {
    private static final String LOG_TAG = "SearchActivity";
    private View searchBarView;
    private Bundle extras;
    private SearchViewWrapper searchView;
    private SearchKeywordFragment keywordFragment;
    private SearchResultFragment resultFragment;
    private boolean showingResult;
    private FragmentManager fragmentManager;
    private SearchContract.SearchPresenter presenter;

    /**
     * Builds the launch intent; the two source strings travel as extras that onCreate copies into
     * the extras field.
     */
    public static Intent createIntent(Activity activity, String appSource, String pageSource) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * The order matters: the search view needs the inflated bar, and initPresenter fills the
     * presenter field through setPresenter. showKeywordFragment needs the fragment manager, which
     * is set at the end of initFragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras(getIntent());
        initSearchBar();
        initSearchView();
        initPresenter();
        initFragments();
        showKeywordFragment();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity unless results are showing; in that case it returns to the
        // keyword page with the cursor after the existing text.
        if (!showingResult || keywordFragment == null) {
            super.onBackPressed();
            return;
        }
        Log.d(LOG_TAG, "onBackPressed()hide result view");
        searchView.moveCursorToEnd();
        showKeywordFragment();
    }

    private void readIntentExtras(Intent intent) {
        extras = intent.getExtras();
    }

    private void initFragments() {
        // This one Bundle is given to both fragments as their arguments.
        Bundle args = new Bundle();
        args.putString("app_source", getPageSource());

        keywordFragment = new SearchKeywordFragment();
        keywordFragment.setArguments(args);
        SearchKeywordPresenter keywordPresenter = new SearchKeywordPresenter(keywordFragment, keywordFragment,
                new HotWordsRepositoryImpl(new HotKeywordRemoteSource(), new LocalHotWordsSource()),
                new HistoryWordsRepositoryImpl(),
                new SuggestServiceImpl(),
                this);
        // Tapping a keyword goes through the presenter, which writes it into the input and then
        // shows results.
        keywordPresenter.setKeywordClickListener(new SearchKeywordPresenter.KeywordClickListener() {
            @Override
            public void onClick(String keyword) {
                presenter.onSubmit(keyword);
            }
        });
        // When the keyword page loads more, the soft keyboard is hidden.
        keywordPresenter.setLoadMoreListener(new SearchKeywordPresenter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchView.hideKeyboard();
            }
        });

        resultFragment = new SearchResultFragment();
        resultFragment.setArguments(args);
        // Neither fragment presenter is kept in a field here.
        new SearchResultPresenter(resultFragment, resultFragment,
                new SearchApiProxy(new RemoteSearchApi()),
                new HistoryWordsRepositoryImpl(), this);

        fragmentManager = getSupportFragmentManager();
    }

    private void initPresenter() {
        // Not stored here: the SearchPresenterImpl constructor hands itself back via setPresenter,
        // which fills the presenter field.
        new SearchPresenterImpl(this);
    }

    private void initSearchBar() {
        // Two-argument inflate attaches the layout to the new FrameLayout and returns that
        // FrameLayout, so searchBarView is the wrapper holding the bar; it becomes the action
        // bar's custom view with the title hidden.
        searchBarView = getLayoutInflater().inflate(R.layout.mc_search_layout_button, new FrameLayout(this));
        ActionBarHelper.createBuilder(this)
                .setShowTitleEnabled(false)
                .setShowCustomEnabled(true)
                .setCustomView(searchBarView)
                .build();
    }

    private void initSearchView() {
        searchView = new SearchViewWrapper(this, searchBarView);
        // Debounced typing asks the keyword page for suggestions, and a submit shows results
        // through the presenter; touching or clearing the input returns to the keyword page.
        searchView.setOnSearchListener(new SearchViewWrapper.OnSearchListener() {
            @Override
            public void onSuggestRequested(String query) {
                keywordFragment.requestSuggestions(query);
            }

            @Override
            public void onSearchSubmitted(String query) {
                presenter.onSuggest(query);
            }

            @Override
            public void onInputTouched() {
                presenter.onInputFocused();
            }

            @Override
            public void onClearClicked() {
                presenter.onClear();
            }
        });
    }

    private void showKeywordFragment() {
        // The wrapper posts the focus and keyboard request, so it runs after this method returns.
        searchView.requestFocusAndShowKeyboard();
        showingResult = false;
        Log.d(LOG_TAG, "showKeywordFragment()");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments are looked up by tag in the manager rather than taken from the fields, so the
        // first call adds the keyword fragment and later calls only show it again.
        Fragment tempKeywordFragment = fragmentManager.findFragmentByTag("SearchKeywordFragment");
        Fragment tempSearchResultFragment = fragmentManager.findFragmentByTag("SearchResultFragment");

        if (tempKeywordFragment == null) {
            transaction.add(R.id.search_fragment_container_layout, keywordFragment, "SearchKeywordFragment");
        } else {
            if (tempKeywordFragment.isHidden()) {
                transaction.show(tempKeywordFragment);
            } else {
                Log.e(LOG_TAG, "showKeywordFragment keywordFragment isHidden false");
            }
        }

        if (tempSearchResultFragment != null) {
            transaction.hide(tempSearchResultFragment);
        }
        // commitAllowingStateLoss lets the swap run even after the activity state has been saved,
        // at the cost of the change not being kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    private void startSearch(String keyword) {
        searchView.hideKeyboard();

        showingResult = true;
        Log.d(LOG_TAG, "startSearchAdnShowSearchResultFragment()");
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment tempKeywordFragment = fragmentManager.findFragmentByTag("SearchKeywordFragment");
        Fragment tempSearchResultFragment = fragmentManager.findFragmentByTag("SearchResultFragment");

        // On the first search the result fragment is added with the keyword stored under key_word
        // in its arguments; later searches reuse the added fragment and pass the new keyword to
        // refreshSearch.
        if (tempSearchResultFragment == null) {
            Bundle args = resultFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putString("key_word", keyword);
            resultFragment.setArguments(args);
            transaction.add(R.id.search_fragment_container_layout, resultFragment, "SearchResultFragment");
        } else {
            ((SearchResultFragment) tempSearchResultFragment).refreshSearch(keyword);
            if (tempSearchResultFragment.isHidden()) {
                transaction.show(tempSearchResultFragment);
            } else {
                Log.e(LOG_TAG, "startSearchAdnShowSearchResultFragment searchResultFragment isHidden false");
            }
        }

        if (tempKeywordFragment != null) {
            transaction.hide(tempKeywordFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Whenever the window regains focus while the keyword page is showing, the keyboard is
        // requested again; on the results page it stays hidden.
        if (hasFocus && !showingResult) {
            searchView.requestFocusAndShowKeyboard();
        }
    }

    @Override
    public void setPresenter(SearchContract.SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showKeywordPage() {
        showKeywordFragment();
    }

    @Override
    public void showSearchResult(String keyword) {
        startSearch(keyword);
    }

    @Override
    public void setQuery(String keyword) {
        searchView.setQuery(keyword);
    }

    @Override
    public void clearSearchInput() {
        searchView.clearQuery();
    }

    @Override
    protected String getPageName() {
        return "search";
    }
}
