/*
 * Submits one goods comment for an order and then moves the view to the result page. The fragment
 * supplies the goods, order id and text through setters. onRefreshDone starts the post and logs a
 * click event right away, without waiting for the reply. The post first obtains an account token
 * and calls the comment API with it on an I/O thread. The reply is delivered on the main thread
 * only while the fragment is alive.
 */
package com.meizu.flyme.mall.modules.order.evaluate.detail;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.order.evaluate.detail.api.EvaluateApi;
import com.meizu.flyme.mall.modules.order.evaluate.detail.response.CommentResult;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EvaluateDetailPresenter extends LifecyclePresenter implements EvaluateDetailContract.Presenter {
    public static final String TAG = "EvaluateDetailPresenter";
    private final Activity activity;
    private MallAuthRequest accountManager;
    private EvaluateApi api;
    private EvaluateDetailContract.View view;
    private Goods goods;
    private String orderId;
    private String content;

    public EvaluateDetailPresenter(@NonNull LifecycleProvider<FragmentEvent> subject,
                                   EvaluateDetailContract.View view,
                                   @NonNull PageInfo pageInfo) {
        // The fragment's lifecycle ends the request below, and pageInfo also supplies the app
        // source for the statistics event.
        super(pageInfo, subject);
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        // The pageInfo passed in must itself be an Activity, as the detail activity passes itself.
        // The token request and the error handler both take it.
        this.activity = (Activity) pageInfo;
        // Registers with the view here, so the view holds its presenter as soon as this
        // constructor returns.
        this.view.setPresenter(this);
        this.accountManager = MallAuthRequest.create();
    }


    @Override
    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onRefreshDone() {
        // goods must have been set to a non-null value before this runs, or the call fails.
        // orderId and content are sent as they are.
        postComment(goods.getGoodsId(), orderId, content);
        // Sent right after the post is started, so the tap is counted whether or not the comment
        // later succeeds.
        new StatisticsManager
                .EventBuilder()
                .setEventName("click_com-list")
                .setPageName("com-detail")
                .addParam("app_source", pageInfo.getAppSource())
                .addParam("goods_id", goods.getGoodsId())
                .send();
    }

    private void postComment(final String goodsId, final String orderId, final String content) {
        // flatMap turns each token emitted by the account request into one comment call that uses
        // that token.
        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<CommentResult>>>() {
                    @Override
                    public Observable<MallResponse<CommentResult>> call(String s) {
                        return commentWithToken(s);
                    }

                    public Observable<MallResponse<CommentResult>> commentWithToken(
                            String token) {
                        return getApi().commentGoods(token, orderId, goodsId, content);
                    }

                })
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<CommentResult>>() {
                    @Override
                    public void call(MallResponse<CommentResult> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<CommentResult> response) {
                        // An extra guard beside the destroy binding, so nothing is done once the
                        // activity is no longer alive.
                        if (!ActivityUtils.isAlive(activity)) {
                            return;
                        }

                        // Only a successful reply moves on. An unsuccessful one leaves the user on
                        // the page with the typed text still in place.
                        if (response.isSuccessful()) {
                            view.jumpToResult();
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) {


                    }

                });
    }

    /**
     * Created on first use and reused for later posts.
     */
    public EvaluateApi getApi() {
        if (null == api) {
            api = RequestManager.getInstance().createApi(EvaluateApi.class);
        }
        return api;
    }

    @Override
    public void stop() {

    }
}
