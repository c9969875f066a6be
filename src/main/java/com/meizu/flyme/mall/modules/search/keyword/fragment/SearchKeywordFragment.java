/*
 * Shows the search keyword page: a hot keyword and history area drawn by KeywordViewWrapper, and a
 * suggestion list laid over it. User actions go to the presenter, which answers through the View2
 * methods to redraw. The presenter arrives through setPresenter and must be set before
 * onActivityCreated runs, since that method calls it directly. Lifecycle events drive the history:
 * onActivityCreated loads hot words and history, hiding or stopping saves the history, and showing
 * the fragment again reloads it.
 */
package com.meizu.flyme.mall.modules.search.keyword.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meizu.flyme.base.component.wrapper.listview.ListWrapper;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.HotKeyword;
import com.meizu.flyme.mall.modules.search.keyword.data.suggest.SuggestBean;
import com.meizu.flyme.mall.modules.search.keyword.view.KeywordViewWrapper;
import com.meizu.flyme.mall.modules.search.keyword.view.SearchSuggestAdapter;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordFragment extends RxFragment implements SearchKeywordContract.View2 {

    public static final String TAG = "SearchKeywordFragment";

    private View rootView;

    private KeywordViewWrapper hotKeywordView;
    /**
     * Public, and null until onCreateView has run initViews.
     */
    public ListWrapper<SuggestBean> suggestList;

    /**
     * Set only through setPresenter; every forwarding method below uses it without a null check.
     */
    private SearchKeywordContract.Presenter presenter;

    private Bundle savedState;

    @Override
    public Activity getActivityContext() {
        return super.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_keyword, container, false);
        // initViews reads rootView, so it can run only after inflation.
        initViews();
        return rootView;
    }

    public void initViews() {
        hotKeywordView = new KeywordViewWrapper(getActivity(), rootView);
        // Every callback dereferences presenter, so setPresenter must have run before the first click
        // arrives.
        hotKeywordView.setListener(new KeywordViewWrapper.OnKeywordClickListener() {
            @Override
            public void onHotKeywordClick(int position, HotKeyword keyword) {
                presenter.onHotKeywordClick(position, keyword);
            }

            @Override
            public void onKeywordClick(String name) {
                presenter.onHistoryClick(name);
            }

            @Override
            public void onClearHistory() {
                presenter.clearHistory();
            }

            // This callback deletes rather than searches: the position goes to the view's removal
            // by index, and the name goes to the repository's removal by text.
            @Override
            public void onHistoryKeywordClick(int position, String name) {
                presenter.removeHistoryItem(position, name);;
            }
        });

        suggestList = new ListWrapper<>((ListView) rootView.findViewById(R.id.search_suggest));
        suggestList.setAdapter(new SearchSuggestAdapter(getActivity()));
        suggestList.setItemClickCallback(new ListWrapper.ItemClickCallback<SuggestBean>() {
            @Override
            public void onItemClick(SuggestBean item) {
                presenter.onSuggestionClick(item.getName());
            }
        });

        // A touch going down on the suggestion list is reported as onLoadMore; the presenter
        // passes it on only when a LoadMoreListener has been set.
        suggestList.setTouchCallback(new ListWrapper.TouchCallback() {
            @Override
            public void onTouchDown() {
                presenter.onLoadMore();
            }
        });


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first data load: hot keywords, then the history through the presenter's
        // onResume.
        presenter.onRefreshDone();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding saves the history and showing reloads it from the repository, so the list
        // reflects any change saved in the meantime.
        if (hidden) {
            presenter.onPause();
        } else {
            presenter.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen from the keyword page hides nothing, so the history (a deletion made
        // here included) is saved here as well.
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(SearchKeywordContract.Presenter value) {
        presenter = value;
    }

    @Override
    public void showHotKeywords(List<HotKeyword> hotKeywords) {
        hotKeywordView.showHotKeywords(hotKeywords);
    }

    @Override
    public void showEmptyHistory() {
        // Clearing reuses the history display with an empty list instead of a separate empty
        // state.
        hotKeywordView.showHistory(new ArrayList<String>());
    }

    @Override
    public void removeHistoryItem(int index, String keyword){
        // Only the index is used here, because the presenter has already deleted the keyword from
        // the repository.
        hotKeywordView.removeHistoryItem(index);
    }

    @Override
    public void showHistory(List<String> searchHistory) {
        hotKeywordView.showHistory(searchHistory);
    }

    @Override
    public void showSuggestions(List<SuggestBean> bean) {
        // Each call makes the list visible again, whether it was hidden by hideSuggestions or is
        // being shown for the first time.
        suggestList.setVisible(true);
        suggestList.setItems(bean);
    }

    @Override
    public void hideSuggestions() {
        suggestList.setVisible(false);
    }

    /**
     * Not part of View2. Callers pass typed text here; null or blank text hides the list instead
     * of starting a query.
     */
    public void requestSuggestions(String keyword){
        presenter.searchSuggestions(keyword);
    }


}
