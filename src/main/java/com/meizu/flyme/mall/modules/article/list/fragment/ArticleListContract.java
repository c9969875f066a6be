/*
 * Pairs the article list presenter with its view. The presenter drives loading and paging through
 * refresh, loadMore and onRefreshDone. The view renders lists, empty states, loading and the
 * load-more footer, and it exposes its list wrapper so the presenter can hide loading or show
 * errors directly.
 */
package com.meizu.flyme.mall.modules.article.list.fragment;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;

import java.util.List;

public interface ArticleListContract {
    interface Presenter<ITEM> {

        void refresh();

        void onRefreshDone();

        void loadMore();
    }

    /**
     * The view gets its presenter through ValueCallback.setPresenter, which the presenter calls from
     * its own constructor.
     */
    interface ArticleListView<ITEM> extends StatusCallback, ValueCallback<Presenter<ITEM>> {

        void showEmptyText(String emptyText);

        void showData(String emptyText , boolean hasMore, List<ITEM> items);


        void showDataWithEmptyTitle(CharSequence emptyTitle,String emptyText , boolean hasMore, List<ITEM> items);

        void showDataWithEmptyRes(int emptyRes , boolean hasMore, List<ITEM> items);

        void showEmptyRes(int emptyRes);

        void showLoading();

        void hideLoading();

        void showLoadMore();

        /**
         * The presenter checks this in onRefreshDone before touching the view.
         */
        boolean isActive();

        void refreshViewState();

        RecyclerViewWrapper getListWrapper();
    }
}
