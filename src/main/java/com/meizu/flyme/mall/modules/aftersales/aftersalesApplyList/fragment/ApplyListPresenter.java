/*
 * Loads the after-sales data of one order and reacts to row actions on the list screen. Each load
 * obtains the user's token, queries the order, and turns the answer into one ORDER header row
 * followed by one GOODS row per item. It then hands the rows to the view's list controller on the
 * main thread. Row actions are routed by action code to the view's navigation and
 * cancel-confirmation methods. A confirmed cancel shows a loading dialog, sends the request, and
 * reloads the list on success. Both network chains end at the fragment's DESTROY event and check
 * that the host activity is alive before touching the view.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.fragment;

import static com.meizu.flyme.base.annotation.Preconditions.checkNotNull;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyGoodsBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyOrderBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyTextBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.CancelBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.remote.ApplyOrderService;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.remote.cancel.CancelApplyRepo;
import com.meizu.flyme.mall.server.MallDataExtractor;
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
 * <p>售后列表Presenter</p>
 */
public class ApplyListPresenter extends LifecyclePresenter implements AftersalesApplyContract.Presenter {
    private static final String TAG = "ApplyListPresenter";
    /**
     * Row list reused across loads: buildItems clears and refills it, and this same instance is
     * the one passed to the list controller.
     */
    List<RecyclerItem> items;
    private ApplyOrderService repository;
    private AftersalesApplyContract.View2<RecyclerItem> view;
    /**
     * Last non-null order returned by the server; null until the first load delivers one.
     */
    private ApplyOrderBean orderBean;

    public ApplyListPresenter(LifecycleProvider<FragmentEvent> lifecycleProvider,
                              AftersalesApplyContract.View2<RecyclerItem> view,
                              ApplyOrderService repository, @NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycleProvider);
        items = new ArrayList<>();
        // Registers this presenter with the view through setPresenter, so constructing it is enough to
        // wire both sides.
        this.view = checkNotNull(view, "view must not be null");
        view.setPresenter(this);
        this.repository = repository;
    }

    @Override
    public void onItemAction(int groupPosition, int action, String data) {
        dispatchItemAction(groupPosition, action, data);
    }

    @Override
    public void cancelApply(String afsId) {
        // The dialog appears before the request starts, and both the success and error handlers of
        // doCancel hide it.
        view.showLoading(view.getHostActivity().getString(R.string.canceling_text));
        doCancel(afsId);
    }

    private void dispatchItemAction(int groupPosition, int action, String data) {
        // Unknown action codes fall through to default and are ignored.
        switch (action) {
            case 0:
                // Until an order has loaded, the invoice flag defaults to false.
                view.openApplyInfo(data, orderBean == null ? false : orderBean.getInvoiceStatus());
                break;
            case 1:
                view.confirmCancel(data);
                break;
            case 2:
                view.openProgress(data);
                break;
            // 查看发票
            case 3:
                view.openInvoice(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshDone() {
        // While canLoadMore is false, the view state is left as it is.
        if (view.canLoadMore()) {
            view.refreshViewState();
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void loadApplyList() {
        fetchApplyList();
    }

    private void fetchApplyList() {
        // The order id is read from the view when the token arrives. onErrorResumeNext sits before
        // retry, so retry sees what MallErrorResumeNext emits, and InvalidTokenFilter decides
        // whether to resubscribe from the token request. bindUntilEvent ends the chain at the
        // fragment's DESTROY event. MallDataExtractor maps the response to its ApplyOrderBean
        // payload. The request and mapping run on the io scheduler, and the subscriber runs on the
        // main thread.
        MallAuthRequest.create().asObservableWithActivity(false, view.getHostActivity())
                .flatMap(new Func1<String, Observable<MallResponse<ApplyOrderBean>>>() {
                    @Override
                    public Observable<MallResponse<ApplyOrderBean>> call(String token) {
                        return repository.queryApplyOrder(view.getOrderId(), token);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<ApplyOrderBean>(view.getHostActivity()))
                .retry(new InvalidTokenFilter())
                .compose(getSubject().<MallResponse<ApplyOrderBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .map(new MallDataExtractor<ApplyOrderBean>())
                .map(new Func1<ApplyOrderBean, List<RecyclerItem>>() {
                    @Override
                    public List<RecyclerItem> call(ApplyOrderBean applyOrderBean) {
                        // A null payload keeps the previous rows and orderBean, so the earlier
                        // list is shown again.
                        if (applyOrderBean != null) {
                            orderBean = applyOrderBean;
                            buildItems(applyOrderBean);
                        }
                        return items;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RecyclerItem>>() {
                    @Override
                    public void call(List<RecyclerItem> applyItems) {
                        showItems(applyItems);
                    }

                    private void showItems(List<RecyclerItem> applyItems) {
                        if (ActivityUtils.isAlive(view.getHostActivity())) {
                            // A single row can only be the ORDER header of an order with no goods.
                            // Removing it, which also empties the shared items field, leaves an
                            // empty list, so the no-data tip with the no_order image appears. An
                            // order with two goods gives three rows and is shown as is.
                            if (applyItems != null && applyItems.size() == 1) {
                                applyItems.remove(0);
                            }
                            view.getListController().setItems(view.getHostActivity().getString(R.string.after_sales_no_data_tips),
                                    R.drawable.no_order, true, applyItems);
                            // Also closes any loading dialog that is still showing.
                            view.hideLoadingDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        Log.d(TAG, "error = " + throwable.getMessage());
                        if (ActivityUtils.isAlive(view.getHostActivity())) {
                            // Server errors show their message in the empty view. Any other error
                            // shows the status through the view.
                            if (throwable instanceof MallRespException) {
                                view.getListController().showEmpty(throwable.getMessage());
                            } else {
                                view.getListController().showStatus(view);
                            }
                            view.hideLoadingDialog();
                        }
                    }
                });
    }

    private void buildItems(ApplyOrderBean orderBean) {
        // Clearing first stops rows from an earlier load from piling up.
        items.clear();
        addOrderItems(items, orderBean);
    }

    /**
     * Appends the ORDER header of one order and a GOODS item per goods; the after-sales centre
     * lists its orders the same way.
     */
    public static void addOrderItems(List<RecyclerItem> items, ApplyOrderBean orderBean) {
        ApplyTextBean orderText = new ApplyTextBean();

        orderText.setFirst(orderBean.getOrderSn());
        orderText.setSecond(orderBean.getOrderStatusText());
        orderText.setThird(orderBean.getCreateTime());
        RecyclerItem orderTextItem = new RecyclerItem();
        orderTextItem.setPayload(orderText);
        orderTextItem.setItemType(AftersalesApplyContract.Presenter.ItemType.ORDER.getCode());
        items.add(orderTextItem);

        List<ApplyGoodsBean> goodsList = orderBean.getApplyGoodsList();
        // getApplyGoodsList must not return null; an empty list leaves only the header row.
        for (ApplyGoodsBean goodsBean : goodsList) {
            RecyclerItem goodsItem = new RecyclerItem();
            goodsItem.setItemType(AftersalesApplyContract.Presenter.ItemType.GOODS.getCode());
            goodsItem.setPayload(goodsBean);
            items.add(goodsItem);
        }
    }

    private void doCancel(final String afsId) {
        // A new repository is made for each cancel; it holds no fields, so nothing carries over
        // between calls.
        new CancelApplyRepo().cancelWithToken(view.getHostActivity(), afsId)
                .compose(getSubject().<MallResponse<CancelBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MallResponse<CancelBean>>() {
                    @Override
                    public void call(MallResponse<CancelBean> cancelBeanMallResponse) {
                        handleResponse(cancelBeanMallResponse);
                    }

                    private void handleResponse(MallResponse<CancelBean> cancelBeanMallResponse) {
                        if (ActivityUtils.isAlive(view.getHostActivity())) {
                            // The dialog is hidden before the response is checked, so it closes
                            // whether the server accepted or refused the cancel.
                            view.hideLoadingDialog();
                            Log.d(TAG, "cancel response code = " + cancelBeanMallResponse.getCode()
                                    + ", message = " + cancelBeanMallResponse.getMessage());
                            // Only a successful response reloads the list; a refused cancel is
                            // just logged.
                            if (cancelBeanMallResponse.isSuccessful()) {
                                loadApplyList();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleCancelError(throwable);
                    }

                    private void handleCancelError(Throwable throwable) {
                        if (ActivityUtils.isAlive(view.getHostActivity())) {
                            // Only hiding the dialog depends on the activity being alive; the log
                            // line below always runs.
                            view.hideLoadingDialog();
                        }
                        Log.d(TAG, "error: " + throwable.getMessage());
                    }
                });
    }
}
