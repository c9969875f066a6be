/*
 * Loads the tracking records of one shipment and pushes them into a View2. The constructor
 * registers the presenter with a non-null view, and the view supplies the order id and shipping
 * number before asking for data. loadNextPage acts only when the list controller reports it can
 * load more. loadData requests an account token, queries the order's express detail with it, and
 * updates the header and list on the main thread. Callbacks are ignored if the host activity is no
 * longer valid, and the request is bound to the fragment until DESTROY.
 */
package com.meizu.flyme.mall.modules.order.logistics;

import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.order.logistics.model.api.LogisticsApi;
import com.meizu.flyme.mall.modules.order.logistics.model.bean.LogisticsBean;
import com.meizu.flyme.mall.modules.order.logistics.model.bean.LogisticsData;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LogisticsPresenter extends LifecyclePresenter  implements LogisticsContract.Presenter{

    private final MallAuthRequest accountManager;
    public static final String TAG = "LogisticsPresenter";
    LogisticsContract.View2 view;
    /**
     * Both fields must be set before loadData, because the request passes them to the API as they
     * are.
     */
    private String shippingData;
    private String orderId;

    public LogisticsPresenter(LogisticsContract.View2 view, LifecycleProvider<FragmentEvent> lifecycle, @NonNull PageInfo page) {
        super(page, lifecycle);
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
        this.accountManager = MallAuthRequest.create();
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setShippingData(String shippingData) {
        this.shippingData = shippingData;
    }

    @Override
    public void loadNextPage() {
        loadMoreIfAvailable();
    }

    @Override
    public void onRefreshDone() {

    }

    public void loadMoreIfAvailable() {
        // Does nothing when the list controller says it cannot load more. Otherwise
        // checkEmptyState is left to decide the next list step.
        if (view.getListController().canLoadMore()) {
            view.getListController().checkEmptyState();
        }
    }


    @Override
    public void loadData() {
        fetchLogistics();
    }

    /**
     * The token emitted by the account manager is flatMapped into the express-detail call with
     * orderId and shippingData.
     */
    private void fetchLogistics() {
        accountManager.asObservableWithActivity(false, view.getHostActivity())
                .flatMap(new Func1<String, Observable<MallResponse<LogisticsData>>>() {
                    @Override
                    public Observable<MallResponse<LogisticsData>> call(String token) {
                        return RequestManager.getInstance().createApi(LogisticsApi.class)
                                .getOrderExpressDetail(token, orderId, shippingData);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<LogisticsData>(view.getHostActivity()))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().<MallResponse<LogisticsData>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<LogisticsData>>() {
                    @Override
                    public void call(MallResponse<LogisticsData> response) {
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                        // Missing data is treated as no records: the header is hidden and an empty
                        // list is set with the same no-data text and drawable.
                        if(response.getData() != null){
                            view.showShippingCompany(response.getData().getShippingCompany());
                            view.getListController().setItems(view.getHostActivity().getString(R.string.logistics_no_data),
                                    R.drawable.no_data, true, response.getData().getShippingData());
                        }else{
                            view.showShippingCompany(null);
                            view.getListController().setItems(view.getHostActivity().getString(R.string.logistics_no_data),
                                    R.drawable.no_data, true,new ArrayList<LogisticsBean>());
                        }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                            // An account failure only stops the loading indicator. A server
                            // response error hides the header and shows its message in the empty
                            // view. Any other error hides the header and lets the list show the
                            // view's status, since View2 is a StatusCallback.
                            if (throwable instanceof AccountException) {
                                view.getListController().finishLoading();
                            } else if(throwable instanceof MallRespException){
                                view.showShippingCompany(null);
                                view.getListController().showEmpty(throwable.getMessage());
                            } else {
                                view.showShippingCompany(null);
                                view.getListController().showStatus(view);
                            }
                        }
                    }
                });
    }

    @Override
    public void stop() {

    }

}
