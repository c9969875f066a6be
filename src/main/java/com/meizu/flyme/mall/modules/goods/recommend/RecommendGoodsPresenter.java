/*
 * Loads pages of recommended goods for one selection id and pushes them into the view's list
 * helper. refresh resets to page 1 and blocks while its request runs, while loadMore adds a footer
 * and requests the next page as long as more pages remain. Both go through loadGoods, which
 * fetches on an IO thread, delivers on the main thread bound to the view's lifecycle, and touches
 * the list only while the activity is alive. The fields page, loading and hasMore carry paging
 * state across these calls.
 */
package com.meizu.flyme.mall.modules.goods.recommend;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.goods.list.model.bean.GoodsListData;
import com.meizu.flyme.mall.modules.goods.recommend.api.GoodsTagService;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 精品推荐Presenter
 */
public class RecommendGoodsPresenter  extends LifecyclePresenter implements RecommendGoodsContract.Presenter {


    public static final String TAG = "RecommendGoodsPresenter";
    private static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;

    private RecommendGoodsContract.View2 view;
    private GoodsTagService api;
    /**
     * 1-based number of the last requested page; loadMore increments it and a failed loadMore
     * rolls it back.
     */
    private int page = FIRST_PAGE;
    private boolean loading = false;
    /**
     * Cleared once a response comes back with no goods; only refresh sets it again.
     */
    private boolean hasMore = true;
    private Activity activity;
    private String selectionId;

    /**
     * pageInfo must be an Activity, because it is cast to one below. The constructor hands itself
     * to the view through setPresenter.
     */
    public RecommendGoodsPresenter(@NonNull LifecycleProvider<FragmentEvent> lifecycle, RecommendGoodsContract.View2 view,@NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycle);
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        // The same object is used for string lookup, MallErrorResumeNext and the isAlive checks in
        // loadGoods.
        activity = (Activity) pageInfo;
        view.setPresenter(this);
    }

    @Override
    public void setSelectionId(String selectionId) {
        this.selectionId = selectionId;
    }

    @Override
    public void onRefreshDone() {
        // The fragment calls this after creation and on network changes.
        reloadIfEmpty();
    }

    @Override
    public void stop() {

    }

    @Override
    public void reloadIfEmpty() {
        if (view.getListHelper().canLoadMore()) {
            view.getListHelper().checkEmptyState();
        }
    }

    public void refresh() {
        // A refresh in flight blocks another refresh and loadMore. loadMore does not set this flag.
        if (loading) {
            return;
        }
        loading = true;
        hasMore = true;
        page = FIRST_PAGE;
        loadGoods(this.selectionId, page);
    }

    public void loadMore(){
        // Stops once the server has returned an empty page, or while a refresh is in flight.
        if (!hasMore || loading) {
            return;
        }
        view.getListHelper().addFooter();
        page++;
        loadGoods(this.selectionId, page);
    }

    private void loadGoods(String selectionId, int page) {
        // The service is created lazily on the first load and reused afterwards.
        if (api == null) {
            api = RequestManager.getInstance().createApi(GoodsTagService.class);
        }

        // wasLoading is true only for a refresh, which sets loading before calling here, and false
        // for loadMore, which returns early while loading is set; both callbacks use it to tell
        // the two apart.
        final boolean wasLoading = loading;
        final int requestedPage = page;
        // Errors pass through MallErrorResumeNext first; the request runs on the IO scheduler,
        // results arrive on the main thread, and the subscription ends with the view's lifecycle.
        api.getTagGoods(selectionId, page, 1)
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindToLifecycle())
                .subscribe(new Action1<MallResponse<GoodsListData>>() {
                    @Override
                    public void call(MallResponse<GoodsListData> goodsListDataMallResponse) {
                        // Results that arrive after the activity is no longer alive are dropped,
                        // and loading is left unchanged.
                        if (ActivityUtils.isAlive(activity)) {
                            loading = false;
                            // A null data object, a null list or an empty list marks the end of
                            // paging; e.g. page 3 returning 0 goods stops further loadMore calls.
                            if (goodsListDataMallResponse.getData() == null ||
                                    goodsListDataMallResponse.getData().getGoodsList() == null
                                    || goodsListDataMallResponse.getData().getGoodsList().size() <= 0) {
                                hasMore = false;
                            }

                            // Passes the no-data text and image for the empty state, wasLoading to
                            // mark a refresh, and the goods, with an empty list in their place
                            // when data is null.
                            view.getListHelper().setItems(activity.getString(
                                    R.string.goods_list_no_data),
                                    R.drawable.no_data,
                                    wasLoading,
                                    goodsListDataMallResponse.getData() == null
                                            ? new ArrayList<GoodsItemBean>()
                                            : goodsListDataMallResponse.getData().getGoodsList()
                            );
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isAlive(activity)) {
                            loading = false;
                            // Only a failed loadMore moves page back, so the next loadMore asks
                            // for the same page again; if page has moved since this request, e.g.
                            // because a refresh reset it to 1, it is left alone.
                            if (!wasLoading && RecommendGoodsPresenter.this.page == requestedPage) {
                                RecommendGoodsPresenter.this.page--;
                            }

                            // A server response exception shows the empty view with its message.
                            // Any other error shows the error state; a no-network empty view
                            // reaches the fragment through onEmptyClick.
                            if (throwable instanceof MallRespException) {
                                view.getListHelper().showEmpty(throwable.getMessage());
                            } else {
                                view.getListHelper().showStatus(view);
                            }
                        }
                    }
                });
    }

}
