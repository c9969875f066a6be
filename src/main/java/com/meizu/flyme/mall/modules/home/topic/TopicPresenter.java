/*
 * Loads a topic's styled items page by page from HomeGuideApi and pushes them into the view's
 * list. refresh restarts at the first page and is ignored while a refresh is in flight. loadMore
 * adds a footer and asks for the next page as long as hasMore holds. Results arrive on the main
 * thread and are dropped if the activity is no longer alive. page, loading and hasMore are shared
 * between these entry points and the response callbacks.
 */
package com.meizu.flyme.mall.modules.home.topic;

import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.topic.model.api.HomeGuideApi;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import flyme.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 显示topic页面数据
 */

public class TopicPresenter extends LifecyclePresenter implements TopicContract.Presenter {

    private static final int DEFAULT_PAGE = 1;

    private TopicContract.View2 view;
    /**
     * page is the last page requested. loading guards only refresh against overlap, since loadMore
     * never checks it. hasMore becomes false once a page comes back empty and is reset only by
     * refresh.
     */
    private int page = DEFAULT_PAGE;
    private int topicId;
    private boolean loading = false;
    private boolean hasMore = true;
    private AppCompatActivity activity;

    public TopicPresenter(AppCompatActivity activity, @NonNull LifecycleProvider<FragmentEvent> lifecycle,
                          TopicContract.View2 view, @NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycle);
        this.activity = activity;
        // The view gets this presenter immediately, so the view can use it as soon as construction
        // returns.
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onShow() {
        refreshViewState();
    }

    @Override
    public void refresh() {//处理下拉刷新
        if (!loading) {
            loading = true;
            hasMore = true;
            page = DEFAULT_PAGE;
            requestPage(topicId, page);
        }
    }

    @Override
    public void loadMore() {
        if (hasMore) {
            view.getListController().addFooter();
            // page is advanced before the request. For example, page 1 becomes 2, and is stepped
            // back if that request then fails.
            requestPage(topicId, ++page);
        }
    }

    @Override
    public void refreshViewState() {
        if (view.getListController().canLoadMore()) {
            view.getListController().checkEmptyState();
        }
    }

    @Override
    public void setTopicId(int topicType) {
        this.topicId = topicType;
    }


    private void requestPage(int topicId, int page) {
        // Snapshot taken at request time: refresh sets loading to true before calling, while
        // loadMore leaves it as is. setItems is told which kind of request produced the data.
        final boolean wasLoading = loading;
        // Kept so that the error path can tell whether page has moved on since this request was
        // made.
        final int requestedPage = page;
        // The cast requires view to be a TopicFragment.
        RequestManager.getInstance().createApi(HomeGuideApi.class).fetchGuide(topicId, page).
                onErrorResumeNext(new MallErrorResumeNext<List<StyleBean>>(((TopicFragment) view).getActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindToLifecycle())
                .subscribe(new Action1<MallResponse<List<StyleBean>>>() {//接收数据
                    @Override
                    public void call(MallResponse<List<StyleBean>> response) {
                        if (ActivityUtils.isAlive(activity)) {
                            // Both callbacks clear loading, including when a load-more finishes,
                            // even though loadMore never sets it.
                            loading = false;
                            // A null or empty page ends paging, so later loadMore calls request
                            // nothing. The list still receives setItems with an empty list in
                            // place of null, along with the no-data text and image for its empty
                            // view.
                            if (response.getData() == null || (response.getData() != null && response.getData().size() <= 0)) {
                                hasMore = false;
                            }
                            view.getListController().setItems(activity.getString(R.string.topic_no_data), R.drawable.no_data, wasLoading, response.getData() == null ? new ArrayList<StyleBean>() : response.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isAlive(activity)) {
                            loading = false;
                            // Only a request made while loading was false can step page back, and
                            // only if no later request has moved page since. For example, a
                            // load-more of page 3 that fails while page is still 3 sets page to 2,
                            // so the next loadMore asks for 3 again. A failed refresh leaves page
                            // at 1, and hasMore is unchanged on any error.
                            if (!wasLoading && TopicPresenter.this.page == requestedPage) {
                                TopicPresenter.this.page = requestedPage - 1;
                            }
                            // Server errors show their message in the empty view. Other failures
                            // hand the view to showStatus.
                            if (throwable instanceof MallRespException) {
                                view.getListController().showEmpty(throwable.getMessage());
                            } else {
                                view.getListController().showStatus(view);
                            }
                        }
                    }
                });
    }
}
