/*
 * Fetches one after-sales refund and pushes its fields into the details view. The constructor
 * binds the view to this presenter and keeps the application id. loadData then shows loading, gets
 * a mall token for the view's activity and requests RefundDetailsApi with both. On the main thread
 * it either fills each field or shows an error. The request is tied to the fragment lifecycle
 * through the LifecyclePresenter subject.
 */
package com.meizu.flyme.mall.modules.aftersales.refundDetails;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.aftersales.refundDetails.model.bean.RefundDetailsBean;
import com.meizu.flyme.mall.modules.aftersales.refundDetails.model.source.RefundDetailsApi;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads the refund of one after-sales application and fills the details view.
 */
public class RefundDetailsPresenter extends LifecyclePresenter implements RefundDetailsContract.Presenter {
    private static final String TAG = "RefundDetailsPresenter";

    private RefundDetailsContract.View view;
    /**
     * The after-sales application id, sent unchanged as afs_id on every loadData call.
     */
    private String afsId;

    public RefundDetailsPresenter(@NonNull PageInfo pageInfo, LifecycleProvider<FragmentEvent> lifecycleProvider,
                                  RefundDetailsContract.View view, String afsId) {
        super(pageInfo, lifecycleProvider);
        this.view = Preconditions.checkNotNull(view, "view must not be null");
        // The view is bound to this presenter here, before loadData can be called on it.
        this.view.bindPresenter(this);
        this.afsId = afsId;
    }

    @Override
    public void loadData() {
        // A null message keeps the loading view's own text.
        view.showLoading(null);
        // The token from MallAuthRequest feeds the refund request. Errors go through
        // MallErrorResumeNext and then the InvalidTokenFilter retry, which re-subscribes from the
        // token step. The stream is bound to DESTROY, so a destroyed fragment gets no callbacks,
        // and MallDataExtractor then takes the bean out of the response. Network work runs on io
        // and both callbacks run on the main thread.
        MallAuthRequest.create().asObservableWithActivity(false, view.getContainerActivity())
                .flatMap(new Func1<String, Observable<MallResponse<RefundDetailsBean>>>() {
                    @Override
                    public Observable<MallResponse<RefundDetailsBean>> call(String token) {
                        return RequestManager.getInstance().createApi(RefundDetailsApi.class).getRefundDetails(afsId, token);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<RefundDetailsBean>(view.getContainerActivity()))
                .retry(new InvalidTokenFilter())
                .compose(getSubject().<MallResponse<RefundDetailsBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .map(new MallDataExtractor<RefundDetailsBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefundDetailsBean>() {
                    @Override
                    public void call(RefundDetailsBean bean) {
                        // The activity can finish while the request is in flight, so the view is
                        // touched only while it is alive.
                        if (ActivityUtils.isAlive(view.getContainerActivity())) {
                            // A null bean is shown as an error with the view's default text.
                            if (bean == null) {
                                view.showError(null);
                                return;
                            }
                            // Progress is hidden and the content shown before the fields are
                            // filled.
                            view.hideProgress();
                            view.showContent();
                            view.showStatusText(bean.getRefundStatus(), bean.getNote());
                            view.showApplyTime(bean.getTime());
                            view.showReason(bean.getReason());
                            view.showRefundChannel(bean.getPayChannelText());
                            view.showAmount(bean.getAmount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "error = " + throwable.getMessage());
                        if (ActivityUtils.isAlive(view.getContainerActivity())) {
                            // A server message is shown as is; otherwise the view picks the
                            // data or network error.
                            view.showError(throwable instanceof MallRespException ? throwable.getMessage() : null);
                        }
                    }
                });
    }

    /**
     * No work here: the load ends by itself with the fragment's DESTROY event.
     */
    @Override
    public void onRefreshDone() {
    }

    @Override
    public void stop() {
    }
}
