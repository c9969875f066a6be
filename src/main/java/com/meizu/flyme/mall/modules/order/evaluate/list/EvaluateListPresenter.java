/*
 * Fetches one order through the order detail API and turns it into the goods list of the comment
 * screen. refresh gets the account token and requests the order with it. On the main thread it
 * then gives the view either the goods of all parcels or an error state. setOrderId must come
 * before refresh, because the request reads the stored id. The subscription ends when the fragment
 * is destroyed, and results arriving after the activity has died are dropped.
 */
package com.meizu.flyme.mall.modules.order.evaluate.list;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.order.detail.model.api.OrderDetailApi;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Data;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Shipping;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Lists the goods of one order for commenting. The goods come from the order itself, every parcel
 * in turn, so the whole list arrives in one page.
 */
public class EvaluateListPresenter extends LifecyclePresenter implements EvaluateListContract.Presenter {
    public static final String TAG = "EvaluateListPresenter";
    /**
     * Comes from casting pageInfo in the constructor. It is used for the account request, the
     * error handling and the liveness checks.
     */
    private final Activity activity;
    private EvaluateListContract.View view;
    private MallAuthRequest accountManager;
    /**
     * Stays null until setOrderId runs, and refresh sends whatever value is stored at that moment.
     */
    private String orderId;

    /**
     * The page info is also the host activity. Construction registers this presenter with the
     * view.
     */
    public EvaluateListPresenter(@NonNull LifecycleProvider<FragmentEvent> subject,
                                 EvaluateListContract.View view,
                                 @NonNull PageInfo pageInfo) {
        super(pageInfo, subject);
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.activity = (Activity) pageInfo;
        // Called only after view is assigned, so the view can call back into a presenter that is
        // fully wired.
        this.view.setPresenter(this);
        this.accountManager = MallAuthRequest.create();
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Loads when nothing has loaded yet or the empty list shows no network. The list then shows
     * its loading view and asks for a refresh.
     */
    @Override
    public void onRefreshDone() {
        if (view.getRecyclerView().canLoadMore()) {
            view.getRecyclerView().checkEmptyState();
        }
    }

    @Override
    public void retry() {
        // Retry takes the same path as a finished pull, so it reloads only when that pull would.
        onRefreshDone();
    }

    @Override
    public void loadMore() {
        // The first page already holds every goods item of the order.
    }

    @Override
    public void refresh() {
        // flatMap feeds the token from the account request into the order request. retry
        // resubscribes the whole chain, token step included, whenever InvalidTokenFilter accepts
        // the error. The work runs on the io scheduler and results arrive on the main thread.
        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<Data>>>() {
                    @Override
                    public Observable<MallResponse<Data>> call(String token) {
                        return RequestManager.getInstance().createApi(OrderDetailApi.class)
                                .getOrderById(token, orderId);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<Data>(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().<MallResponse<Data>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<Data>>() {
                    @Override
                    public void call(MallResponse<Data> response) {
                        // A response can arrive after the activity has finished, and this check
                        // keeps the views from being touched then.
                        if (ActivityUtils.isAlive(activity)) {
                            // collectGoods never returns null. An order with no data or no parcels
                            // reaches the view as an empty list.
                            view.getRecyclerView().setItems(R.string.order_evaluate_no_goods, R.drawable.no_data,
                                    true, collectGoods(response.getData()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isAlive(activity)) {
                            // An account failure only stops the loading state and shows no error
                            // status.
                            if (throwable instanceof AccountException) {
                                view.getRecyclerView().finishLoading();
                            } else if (throwable instanceof MallRespException) {
                                // A server-side error shows its own message, while any other
                                // failure gets the generic status.
                                view.getRecyclerView().showStatus(throwable.getMessage(), view);
                            } else {
                                view.getRecyclerView().showStatus(view);
                            }
                        }
                    }
                });
    }

    /**
     * Goods of every parcel in parcel order; an order without data or parcels gives an empty list.
     */
    private List<Goods> collectGoods(Data order) {
        // Parcels are walked in order, and a parcel whose goods list is null is skipped. For
        // example, parcels holding 2, null and 1 goods give a list of 3, with the first parcel's
        // items first.
        List<Goods> goodsList = new ArrayList<>();
        if (order != null && order.getShipping() != null) {
            for (Shipping shipping : order.getShipping()) {
                if (shipping.getGoods() != null) {
                    goodsList.addAll(shipping.getGoods());
                }
            }
        }
        return goodsList;
    }

    @Override
    public void stop() {

    }
}
