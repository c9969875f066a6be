package com.meizu.flyme.mall.modules.search.activity;

import com.meizu.flyme.base.callback.ValueCallback;

public interface SearchContract {

    /**
     * Keeps the bar's input events apart from the screen changes they cause.
     */
    interface SearchPresenter {
        // Called when a query is submitted from the search bar
        void onSuggest(String query);

        // Called when the input is touched
        void onInputFocused();

        // Called when the clear button is tapped
        void onClear();

        // Called when a keyword is picked from the keyword page
        void onSubmit(String query);
    }

    /**
     * setPresenter comes from ValueCallback. The presenter calls it from its own constructor.
     */
    interface SearchView extends ValueCallback<SearchPresenter> {
        void showKeywordPage();

        void showSearchResult(String query);

        void setQuery(String keyword);

        void clearSearchInput();
    }
}
