/*
 * Pairs the progress page's view and presenter: the presenter drives loading and pushes lists,
 * errors and loading states into the view.
 */
package com.meizu.flyme.mall.modules.aftersales.progress.fragment;

import android.app.Activity;

import com.meizu.flyme.base.callback.ValueCallback;

import java.util.List;

/**
 * 售后进度的展示视图和控制器接口定义
 */
public interface ProgressContract {
    /**
     * Extends ValueCallback so the presenter can hand itself to the view through setPresenter().
     */
    interface ProgressView<T>  extends ValueCallback<ProgressPresenter>  {
        Activity getHostActivity();


        void showEmpty(int messageId);

        void showPageData(int page, boolean hasMore, List<T> data);

        void showData(String action, boolean hasMore, List<T> data);

        void showLoadingView();

        void hideLoadingView();

        void showError(String errorMsg);


        void checkEmptyState();

        /**
         * The presenter checks this in onRefreshDone() before asking the view to check its empty
         * state.
         */
        boolean isLoadMoreEnabled();
    }

    interface ProgressPresenter {
        /**
         * Called when the view is ready and again when connectivity returns.
         */
        void onRefreshDone();
        //加载进度数据
        void loadData();
        //设置afs_id
        void setAfsId(String afsId);
    }
}
