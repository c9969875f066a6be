/*
 * Drives an order list filtered by status: it loads pages of orders, pays, cancels and deletes
 * orders, and sends statistics events. Each server call follows one chain: get an account token,
 * call OrderListApi with it, map server errors, retry from the token step, run on an io thread,
 * deliver on the main thread and stop when the fragment is destroyed. The paging fields page and
 * hasMore are shared by onLoadOrders and onReloadOrders and are advanced only in the load success
 * callback. After a delete or cancel succeeds, OrderListFlags is updated and the list is reloaded
 * from its first page.
 */
package com.meizu.flyme.mall.modules.order.list;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.activity.AftersalesApplyListActivity;
import com.meizu.flyme.mall.modules.order.list.canceldialog.ReasonBean;
import com.meizu.flyme.mall.modules.order.list.canceldialog.ReasonRealmBean;
import com.meizu.flyme.mall.modules.order.list.model.bean.Data;
import com.meizu.flyme.mall.modules.order.list.model.bean.OrderBeanPlaceholder;
import com.meizu.flyme.mall.modules.order.list.model.bean.OrderRequestState;
import com.meizu.flyme.mall.modules.order.list.model.source.CancelReasonConfigDao;
import com.meizu.flyme.mall.modules.order.list.model.source.OrderListApi;
import com.meizu.flyme.mall.modules.order.list.state.OrderListFlags;
import com.meizu.flyme.mall.modules.order.list.state.RefreshFlag;
import com.meizu.flyme.mall.modules.order.submit.OrderPayHelper;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter for OrderListContract.View2 and registers itself with that view on
 * construction, so the view can call back into the on* methods.
 */
public class OrdersPresenter extends LifecyclePresenter implements OrderListContract.Presenter {

    public static final String LOG_TAG = "OrdersPresenter";
    private Activity activity;
    private OrderListApi orderApi;
    private OrderListContract.View2 ordersView;
    private MallAuthRequest accountManager;
    /**
     * Cancel-reason cache filled by onConfirmReceipt on its first successful config read, then
     * reused. An empty read leaves it empty, so the next call reads again.
     */
    private ArrayList<ReasonBean> cancelReasons;

    private static final int FIRST_PAGE = 1;
    /**
     * Only used to detect the last page, for example a page of 3 orders is shorter than 5, so
     * hasMore becomes false. The value is not sent with the request.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Number of the last page shown. onLoadOrders resets it to 1, and later pages raise it only
     * after their request succeeds.
     */
    private int page = FIRST_PAGE;
    /**
     * When false, onReloadOrders does nothing, not even adding the footer.
     */
    private boolean hasMore = true;
    /**
     * Carries the page's app source and page source into payments, with "order-list" as the source
     * page name.
     */
    private OrderPayHelper orderPayer;

    /**
     * The view must be non-null because it is checked before use and immediately given this
     * presenter.
     */
    public OrdersPresenter(Activity activity,
                           com.trello.rxlifecycle.LifecycleProvider<FragmentEvent> lifecycle,
                           OrderListContract.View2 view,
                           @NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycle);
        this.activity = activity;
        this.ordersView = Preconditions.checkNotNull(view, "view cannot be null!");
        ordersView.setPresenter(this);
        accountManager = MallAuthRequest.create();
        // Reads this.pageInfo, which the super call sets, so this line must stay after super.
        orderPayer = new OrderPayHelper(this.pageInfo.getAppSource(), "order-list", this.pageInfo.getPageSource());
    }

    /**
     * Nothing is released here; the request chains end through the fragment lifecycle binding
     * instead.
     */
    @Override
    public void stop() {

    }

    @Override
    public void onRefreshDone() {
        // Only loads when the list has not loaded yet or shows the no-network state; otherwise a
        // finished refresh changes nothing.
        retryIfError();
    }

    /**
     * Asks the list helper to recheck its empty state only when canLoadMore reports true;
     * otherwise it does nothing.
     */
    public void retryIfError() {
        if (ordersView.getListHelper().canLoadMore()) {
            ordersView.getListHelper().checkEmptyState();
        }
    }

    @Override
    public void onLoadOrders(final OrderRequestState state) {
        // Both fields are reset before the request, so a new first load re-enables paging even if
        // an earlier page ended the list.
        hasMore = true;
        page = FIRST_PAGE;
        loadOrders(page, state);
    }

    @Override
    public void onReloadOrders(OrderRequestState state) {
        if (hasMore) {
            ordersView.getListHelper().addFooter();
            // The shared counter is advanced only once the next page's request succeeds.
            loadOrders(page + 1, state);
        }
    }

    /**
     * The page parameter shadows the field: it is the page being requested, and the field is
     * overwritten with it only on success. The token from the account observable is cast to String
     * before being passed to the API.
     */
    private void loadOrders(final int page, final OrderRequestState state) {
        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<Object, Observable<MallResponse<List<Data>>>>() {
                    @Override
                    public Observable<MallResponse<List<Data>>> call(Object token) {
                        return getOrderApi().loadOrderListByStatus((String) token, page, state.getStatusId());
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<List<Data>>>() {
                    @Override
                    public void call(MallResponse<List<Data>> response) {
                        // Results that arrive after the activity is no longer alive are dropped
                        // without touching the view.
                        if (ActivityUtils.isAlive(activity)) {
                            if (response.isSuccessful()) {

                                // A tab flagged for this status is cleared once its data has
                                // loaded successfully.
                                if (OrderListFlags.getInstance().isTabSelected(state.getStatusId())) {
                                    OrderListFlags.getInstance().clearTab(state.getStatusId());
                                }

                                List<Data> data = response.getData();

                                // A successful response with null data shows the load error. An
                                // unsuccessful response shows it as well.
                                if (data != null) {
                                    OrdersPresenter.this.page = page;
                                    // Page 1 counts as first and any later page does not; the flag
                                    // is passed so the helper can tell a first page from an
                                    // appended one.
                                    boolean isFirst = (page <= FIRST_PAGE);
                                    if (data.size() < PAGE_SIZE) {
                                        hasMore = false;
                                    }
                                    // An empty first page still ends paging, since 0 < 5, and
                                    // gives the helper the no-order title, image and go-home text
                                    // for its empty state.
                                    ordersView.getListHelper().setItemsWithEmptyTitle(activity.getString(R.string.order_no_data), R.drawable.no_order, activity.getString(R.string.go_to_home), isFirst, data);
                                } else {
                                    ordersView.getListHelper().showStatus(ordersView);
                                }
                            } else {
                                ordersView.getListHelper().showStatus(ordersView);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isAlive(activity)) {
                            // An account failure only stops the loading indicator, a server error
                            // shows the server's message, and any other error shows the default
                            // status.
                            if (throwable instanceof AccountException) {
                                ordersView.getListHelper().finishLoading();
                            } else if (throwable instanceof MallRespException) {
                                ordersView.getListHelper().showStatus(throwable.getMessage(), ordersView);
                            } else {
                                ordersView.getListHelper().showStatus(ordersView);
                            }
                        }
                    }
                });
    }

    /**
     * The second argument to openOrderDetail is always null here, matching the detail action in
     * onOrderClick.
     */
    @Override
    public void onItemChildClick(int position, MultiHolderAdapter.IRecyclerItem item) {
        // order item
        if (item.getItemType() == 1) {
            Data data = (Data) item;
            ordersView.openOrderDetail(data.getOrderId(), null, data.getOrderStatus());
        }
    }

    @Override
    public void onOrderClick(final Data data, View view) {
        // The button's tag must hold an Integer, because the cast unboxes it: a null tag throws
        // NullPointerException, and any other type throws ClassCastException. Ids with no case do
        // nothing.
        final int btnId = (int) view.getTag();
        switch (btnId) {
            // Opens the after-sales list for this order and records the after-sales event under
            // the order-list page.
            case 8:
                Log.d(LOG_TAG, "申请售后");
                AftersalesApplyListActivity.start(activity, data.getOrderId(), pageInfo.getAppSource(), "order-list");
                new StatisticsManager.EventBuilder()
                        .setEventName("order-list_ope_cs")
                        .setPageName("order-list")
                        .addParam("app_source", pageInfo.getAppSource())
                        .send();
                break;
            case 1:
                // Only logs; no action is taken for this id.
                Log.d(LOG_TAG, "申请退货");
                break;
            case 2:
                Log.d(LOG_TAG, "去付款");
                // Starts the payment flow for this order, including the network check.
                onRefreshFailed(data.getOrderId());
                break;
            case 3:
                Log.d(LOG_TAG, "去评价");
                ordersView.openEvaluate(data.getOrderId());
                break;
            case 4:
                Log.d(LOG_TAG, "查看物流");
                ordersView.openLogistics(data.getOrderId(), data.getShipping());
                // Records the logistics event with the order's status text; its page name is
                // order-detail, unlike the other events here.
                new StatisticsManager.EventBuilder()
                        .setEventName("order-list_ope_logi")
                        .setPageName("order-detail")
                        .addParam("app_source", pageInfo.getAppSource())
                        .addParam("order_type", data.getOrderStatusText())
                        .send();
                break;
            case 6:
                Log.d(LOG_TAG, "取消订单");
                // Shows the cancel dialog with the cached or freshly read cancel reasons.
                onConfirmReceipt(data);
                break;
            case 5:
                Log.d(LOG_TAG, "查看订单");
                ordersView.openOrderDetail(data.getOrderId(), null, data.getOrderStatus());
                break;
            case 7:
                Log.d(LOG_TAG, "删除订单");
                // Only asks the view to confirm; the delete request itself is sent by
                // onDeleteOrder.
                ordersView.confirmDelete(data);
                break;
        }
    }

    /**
     * Creates the API client lazily on the first request and reuses it after that.
     */
    public OrderListApi getOrderApi() {
        if (orderApi == null) {
            orderApi = RequestManager.getInstance().createApi(OrderListApi.class);
        }
        return orderApi;
    }

    @Override
    public void onRefreshFailed(final String orderId) {
        // With no network, only the settings dialog is shown and no payment starts.
        if (!NetStatusObserver.getInstance(MallApplication.getAppContext()).isNetworkAvailable()) {
            DialogUtil.showNetworkSettingsDialog(activity);
        } else {
            // The payment result is observed on an io thread, so the flag updates below run there
            // and never touch the view.
            orderPayer.pay(activity, getSubject(), orderId)
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isPaid) {
                            // A null result counts as not paid, so the flags change only on an
                            // explicit true.
                            if (isPaid != null && isPaid) {
                                OrderListFlags.getInstance().selectUpToUnshipped();

                                // 付款成功，自动刷新
                                RefreshFlag.getInstance().markRefreshing();
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Payment errors are ignored, leaving the flags and the list unchanged.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }

    /**
     * Sends the delete request through the same token, retry and lifecycle chain as loadOrders. On
     * success it toasts, selects all tabs and reloads from page 1.
     */
    @Override
    public void onDeleteOrder(final Data data) {
        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<Object, Observable<MallResponse<List<OrderBeanPlaceholder>>>>() {
                    @Override
                    public Observable<MallResponse<List<OrderBeanPlaceholder>>> call(Object token) {
                        return getOrderApi().removeOrder((String) token, data.getOrderId());
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<List<OrderBeanPlaceholder>>>() {
                    @Override
                    public void call(MallResponse<List<OrderBeanPlaceholder>> response) {
                        if (ActivityUtils.isAlive(activity)) {
                            if (response.isSuccessful()) {
                                ordersView.showToast(R.string.order_list_item_btn_text_delete_order_success);
                                OrderListFlags.getInstance().selectAll();
                                // getRequestState supplies the state to reload with, and onLoadOrders
                                // resets paging to the first page.
                                onLoadOrders(ordersView.getRequestState());
                            } else {
                                // The three listed codes reload the list without a toast, while
                                // any other failure code leaves the list as it is.
                                switch (response.getCode()) {
                                    case 15243:
                                    case 15244:
                                    case 15245:
                                        onLoadOrders(ordersView.getRequestState());
                                        break;
                                    default:

                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isAlive(activity)) {
                            if (throwable instanceof AccountException) {
                                ordersView.getListHelper().finishLoading();
                            } else if (throwable instanceof MallRespException) {
                                ordersView.getListHelper().showStatus(throwable.getMessage(), ordersView);
                            } else {
                                ordersView.getListHelper().showStatus(ordersView);
                            }
                        }
                    }
                });

        // Sent when the delete is requested, before its result is known, so it is recorded whether
        // or not the delete succeeds.
        new StatisticsManager.EventBuilder()
                .setEventName("order-list_ope_del")
                .setPageName("order-list")
                .addParam("app_source", pageInfo.getAppSource())
                .addParam("order_type", data.getOrderStatusText())
                .send();
    }

    /**
     * The chosen reasonCode is sent with the cancel request. Success toasts, selects both the all
     * and unpaid tabs, and reloads from page 1.
     */
    @Override
    public void onCancelOrder(final Data data, final int reasonCode) {
        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<Object, Observable<MallResponse<List<OrderBeanPlaceholder>>>>() {
                    @Override
                    public Observable<MallResponse<List<OrderBeanPlaceholder>>> call(Object token) {
                        return getOrderApi().cancelOrder((String) token, data.getOrderId(), reasonCode);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<List<OrderBeanPlaceholder>>>() {
                    @Override
                    public void call(MallResponse<List<OrderBeanPlaceholder>> response) {
                        if (ActivityUtils.isAlive(activity)) {
                            if (response.isSuccessful()) {
                                ordersView.showToast(R.string.order_list_item_btn_text_cancel_order_success);
                                OrderListFlags.getInstance().selectAllAndUnpaid();
                                onLoadOrders(ordersView.getRequestState());
                            } else {
                                // Only these three failure codes trigger a reload; other codes
                                // show nothing.
                                switch (response.getCode()) {
                                    case 15217:
                                    case 15218:
                                    case 15219:
                                        onLoadOrders(ordersView.getRequestState());
                                        break;
                                    default:
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isAlive(activity)) {
                            // Error handling is the same as in loadOrders, so a failed cancel may
                            // replace the list with a status view.
                            if (throwable instanceof AccountException) {
                                ordersView.getListHelper().finishLoading();
                            } else if (throwable instanceof MallRespException) {
                                ordersView.getListHelper().showStatus(throwable.getMessage(), ordersView);
                            } else {
                                ordersView.getListHelper().showStatus(ordersView);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the cancel dialog for the order, reading the reason config only when no reasons are
     * cached yet.
     */
    @Override
    public void onConfirmReceipt(final Data data) {
        if (cancelReasons == null || cancelReasons.size() <= 0) {
            CancelReasonConfigDao.getInstance().getOrderCancelReasonConfig()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getSubject().bindToLifecycle())
                    .subscribe(new Action1<List<ReasonRealmBean>>() {
                        @Override
                        public void call(List<ReasonRealmBean> list) {
                            if (ActivityUtils.isAlive(activity)) {
                                // A new list replaces the cache and each config entry becomes a
                                // reason holding its text and code, keeping the config order.
                                cancelReasons = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    cancelReasons.add(ReasonBean.create(list.get(i).getReason(), list.get(i).getCode()));
                                }
                                ordersView.showCancelDialog(data, cancelReasons);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (ActivityUtils.isAlive(activity)) {
                                // A failed read shows the error's message, and no dialog opens.
                                ordersView.showMessage(throwable.getMessage());
                            }
                        }
                    });
        } else {
            ordersView.showCancelDialog(data, cancelReasons);
        }
    }
}
