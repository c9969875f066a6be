/*
 * Loads keyword search results page by page for the article list view and tracks paging state in
 * loading, hasMore and page. refresh restarts at the first page and loadMore asks for the next
 * one. Both go through loadPage, which fetches on an IO thread, delivers on the main thread and
 * updates the view only while its activity is alive. The view must be an ArticleListFragment,
 * since loadPage casts it to reach the activity.
 */
package com.meizu.flyme.mall.modules.article.list.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.article.list.data.Article;
import com.meizu.flyme.mall.modules.article.list.data.ArticleList;
import com.meizu.flyme.mall.modules.article.list.data.source.ArticleListRemoteSource;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ArticleListPresenter extends LifecyclePresenter implements ArticleListContract.Presenter<Article>  {

    /**
     * A page shorter than this marks the end of the results.
     */
    private static final int PAGE_SIZE = 20;

    private static final int FIRST_PAGE = 1;

    private static final String LOG_TAG = "ArticleListPresenter";

    private ArticleListContract.ArticleListView<Article> view;

    private ArticleListRemoteSource repository;

    private String keyword;

    /**
     * Set only by refresh, and cleared by the response or error handler while the activity is
     * alive. loadPage also reads it to tell a refresh (true) from a load-more (false).
     */
    private boolean loading = false;

    private boolean hasMore = false;

    private int page = FIRST_PAGE;

    public ArticleListPresenter(LifecycleProvider lifecycleProvider, ArticleListContract.ArticleListView<Article> view,
                                ArticleListRemoteSource repository, String keyword , @NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycleProvider);
        this.view = view;
        // Gives the view its presenter at construction, so callers need not call setPresenter
        // themselves.
        this.view.setPresenter(this);
        this.repository = repository;
        this.keyword = keyword;
    }

    @Override
    public void onRefreshDone() {
        if (view.isActive()) {
            view.refreshViewState();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void refresh() {
        // Nothing loads for an empty or null keyword, nor while a refresh is in flight.
        if (!TextUtils.isEmpty(keyword) && !loading) {
            loading = true;
            hasMore = true;
            page = FIRST_PAGE;
            loadPage(keyword, page);
        }
    }

    @Override
    public void loadMore() {
        // page is bumped before the request; if the request fails, the error handler steps it
        // back.
        if (hasMore && !loading && !TextUtils.isEmpty(keyword)) {
            view.showLoadMore();
            page++;
            loadPage(keyword, page);
        }
    }

    private void loadPage(String content, int page) {
        // Captured before the async call. It is true only when refresh set loading, so the
        // handlers know which kind of request finished even after loading is reset.
        final boolean isRefresh = loading;
        repository.loadArticles(content, page, PAGE_SIZE).onErrorResumeNext(new MallErrorResumeNext(((ArticleListFragment) view).getActivity()))
                .compose(getSubject().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MallResponse<ArticleList>>() {
                    @Override
                    public void call(MallResponse<ArticleList> response) {
                        final Activity activity = ((ArticleListFragment) view).getActivity();
                        if (ActivityUtils.isActivityAlive(activity)) {
                            ArticleList items = response.getData();
                            loading = false;
                            view.getListWrapper().hideLoadingView();
                            if (response.isSuccessful()) {
                                List<Article> lists = items.getLists();
                                // With PAGE_SIZE 20, a page of 13 articles or a null list ends
                                // paging. Exactly 20 keeps hasMore true, so one more load may come
                                // back empty.
                                if (lists == null || lists.size() < PAGE_SIZE) {

                                    hasMore = false;
                                }
                                view.showDataWithEmptyTitle(activity.getString(R.string.article_no_data) , activity.getString(R.string.go_to_home) ,
                                        isRefresh , lists);
                            } else {
                                // An unsuccessful response stops further load-more, and no list is
                                // shown.
                                hasMore = false;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Log.d(LOG_TAG, "error = " + error.getMessage());
                        if (ActivityUtils.isActivityAlive(((ArticleListFragment) view).getActivity())) {
                            loading = false;
                            if (!isRefresh) {
                                // A failed load-more rolls page back, e.g. from 3 to 2, so the
                                // next loadMore asks for page 3 again. A failed refresh keeps page
                                // at 1.
                                ArticleListPresenter.this.page--;
                            }
                            view.getListWrapper().hideLoadingView();
                            // Server-reported errors show their message in the empty view; other
                            // errors go to the view's status display through showStatus.
                            if (error instanceof MallRespException) {
                                view.getListWrapper().showEmpty(error.getMessage());
                            } else {
                                view.getListWrapper().showStatus(view);
                            }
                        }
                    }
                });
    }
}
