/*
 * Loads the goods for one article and drives the view's recycler wrapper. loadData uses a loading
 * flag so only one request runs at a time. requestGoods shows the loading view, runs the service
 * call on the io scheduler and delivers results on the main thread. The subscription is bound to
 * the fragment lifecycle until DESTROY. Each result path hides the loading view and clears the
 * flag only while the host activity is still alive.
 */
package com.meizu.flyme.mall.modules.article.goodsList;

import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ArticleGoodsPresenter extends LifecyclePresenter implements ArticleGoodsContract.Presenter {
    ArticleGoodsContract.View2 view;
    ArticleGoodsService service;
    private boolean loading;
    private String articleId;

    /**
     * Here the lifecycle subject and the view are the same fragment. setPresenter is called inside
     * the constructor, so the view holds its presenter as soon as construction finishes.
     */
    public ArticleGoodsPresenter(LifecycleProvider<FragmentEvent> subject, ArticleGoodsContract.View2 view, @NonNull PageInfo pageInfo) {
        super(pageInfo, subject);
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
        service = RequestManager.getInstance().createApi(ArticleGoodsService.class);
    }

    @Override public void setArticleId(String id) {
        this.articleId = id;
    }

    @Override public void loadData() {
        // Example: a pull refresh arriving while the first load is still running sees loading ==
        // true and is ignored.
        if (!loading) {
            loading = true;
            requestGoods();
        }
    }

    private void requestGoods() {
        view.getRecyclerWrapper().showLoadingView();
        // articleId must already be set through setArticleId. show_type is always 1 here.
        service.getGoods(articleId, 1)
                .onErrorResumeNext(new MallErrorResumeNext(((ArticleGoodsFragment) view).getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<List<GoodsItemBean>>>() {
                    @Override public void call(MallResponse<List<GoodsItemBean>> response) {
                        if (ActivityUtils.isAlive(((ArticleGoodsFragment) view).getActivity())) {
                            view.getRecyclerWrapper().hideLoadingView();
                            loading = false;
                            // An unsuccessful response leaves the current list unchanged. setItems
                            // also receives the no-data text and drawable resources.
                            if (response.isSuccessful()) {
                                view.getRecyclerWrapper().setItems(R.string.article_goods_no_data, R.drawable.no_data, true, response.getData());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        if (ActivityUtils.isAlive(((ArticleGoodsFragment) view).getActivity())) {
                            view.getRecyclerWrapper().hideLoadingView();
                            loading = false;
                            // A MallRespException's message is shown in the empty view. Any other
                            // error is passed to showStatus with the view as the status callback.
                            if (throwable instanceof MallRespException) {
                                view.getRecyclerWrapper().showEmpty(throwable.getMessage());
                            } else {
                                view.getRecyclerWrapper().showStatus(view);
                            }
                        }
                    }
                });
    }

    /**
     * Overrides kept empty: this screen does nothing when a refresh finishes or the presenter
     * stops.
     */
    @Override public void onRefreshDone() {

    }

    @Override public void stop() {

    }
}
