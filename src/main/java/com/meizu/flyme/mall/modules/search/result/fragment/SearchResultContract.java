/*
 * Pairs the search result screen's view and presenter. The view gets its presenter through
 * setPresenter and reports status through StatusCallback. The presenter receives the keyword,
 * refresh, paging, sort and item-click events and answers through the view's navigation and
 * sort-label methods.
 */
package com.meizu.flyme.mall.modules.search.result.fragment;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.search.result.data.Article;

/**
 * View2 is the fragment side. The presenter calls it for navigation and reaches the list through
 * getListController().
 */
public interface SearchResultContract {

    interface View2<T> extends StatusCallback, ValueCallback<Presenter<T>> {
        void showSortLabel();

        void hideTitle();

        Activity getHostActivity();

        RecyclerViewWrapper<RecyclerItem> getListController();

        void openItem(T item);

        void openArticleList(String keyword);

        void openArticleDetail(Article article);

        void showSortPopup(RecyclerItem recyclerItem, View view);
    }

    /**
     * The fragment implements the view side and SearchResultPresenter this side.
     */
    interface Presenter<T> {
        void search(String keyword);

        void onRefreshDone();

        void refresh();

        void loadMore();

        void sort();

        /**
         * event and message come from the adapter's bind listener. For article rows, event 0
         * carries an Article in message.obj and event 1 opens the article list.
         */
        void onItemClick(T item, int event, View itemView, Message message);

        /**
         * Number of rows before the sort header: 1 when the list starts with the article row,
         * otherwise 0.
         */
        int getHeaderCount();

        void onSortSelected();
    }
}
