/*
 * Maps search-bar events to view calls; the constructor registers itself through setPresenter so
 * the view can call back.
 */
package com.meizu.flyme.mall.modules.search.activity;

public class SearchPresenterImpl implements SearchContract.SearchPresenter {
    private SearchContract.SearchView view;

    public SearchPresenterImpl(SearchContract.SearchView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onSuggest(String query) {
        view.showSearchResult(query);
    }

    @Override
    public void onInputFocused() {
        view.showKeywordPage();
    }

    @Override
    public void onClear() {
        view.clearSearchInput();
        view.showKeywordPage();
    }

    @Override
    public void onSubmit(String query) {
        // Fills the input before showing results; the wrapper's setQuery skips that text change,
        // so no suggestion request follows.
        view.setQuery(query);
        view.showSearchResult(query);
    }
}
