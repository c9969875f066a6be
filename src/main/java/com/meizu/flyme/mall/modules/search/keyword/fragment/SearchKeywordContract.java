/*
 * Defines the two-way link of the search keyword page: the view only draws what it is given and
 * reports user actions, while the presenter decides what to load, save and show. The presenter
 * reaches the view through View2's ValueCallback parent. Lifecycle calls such as onRefreshDone,
 * onResume and onPause come from the view's own lifecycle.
 */
package com.meizu.flyme.mall.modules.search.keyword.fragment;

import android.app.Activity;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.HotKeyword;
import com.meizu.flyme.mall.modules.search.keyword.data.suggest.SuggestBean;

import java.util.List;

public interface SearchKeywordContract {
    // View接口，供Presenter主动调用
    interface View2 extends ValueCallback<Presenter> {

        void showHotKeywords(List<HotKeyword> keywords);

        void showHistory(List<String> searchHistory);

        void showEmptyHistory();

        /**
         * Carries both the position and the text of the entry; the fragment uses only the
         * position.
         */
        void removeHistoryItem(int index, String keyword);

        void showSuggestions(List<SuggestBean> bean);

        void hideSuggestions();

        Activity getActivityContext();
    }

    // Presenter接口，供View主动调用
    interface Presenter {
        void onHotKeywordClick(int position, HotKeyword keyword);

        void onHistoryClick(String keyword);

        void clearHistory();

        /**
         * index and keyword must name the same entry: the keyword drives the stored history and
         * the index drives the view.
         */
        void removeHistoryItem(int index, String keyword);

        void onSuggestionClick(String keyword);

        void searchSuggestions(String keyword);

        void onResume();

        void onPause();

        void onRefreshDone();

        void onLoadMore();
    }
}
