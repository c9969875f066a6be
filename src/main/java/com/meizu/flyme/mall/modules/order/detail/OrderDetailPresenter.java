/*
 * Backs the order-detail screen: it loads one order with the mall access token, hands the result
 * to the view, and runs the view's action buttons (pay, logistics, evaluate, invoice). Calls must
 * come in order: loadOrder only stores the order id or serial number, and reload or onRefreshDone
 * then starts fetchOrderDetail, which prefers the id. RefreshFlag links payment to reloading: a
 * successful payment in confirmOrder marks it, and the next successful fetch clears it. Invoices
 * are cached under the public Downloads directory at Mall/Invoice/ plus the md5 name of the link.
 * openInvoice opens that file if it exists, else asks the view to confirm, and downloadInvoice
 * then fills that same path.
 */
package com.meizu.flyme.mall.modules.order.detail;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.order.detail.model.api.OrderDetailApi;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Data;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Shipping;
import com.meizu.flyme.mall.modules.order.list.state.OrderListFlags;
import com.meizu.flyme.mall.modules.order.list.state.RefreshFlag;
import com.meizu.flyme.mall.modules.order.submit.OrderPayHelper;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util.FileUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 订单详情页面presenter
 */

public class OrderDetailPresenter extends LifecyclePresenter implements OrderDetailContract.Presenter {

    public static final String TAG = "OrderDetailsPresenter";

    /**
     * Used for the token prompt, error handling, the download service and the validity checks that
     * guard every view update after a request.
     */
    private Activity activity;

    /**
     * Checked for null in the constructor, which also registers this presenter on it.
     */
    private OrderDetailContract.View2 orderView;

    /**
     * Takes precedence: when it is non-null the order is fetched by id and orderSn is ignored.
     */
    private String orderId;

    /**
     * Used only when orderId is null at fetch time.
     */
    private String orderSn;

    /**
     * Replaced by each successful response that carries data; failed requests leave it unchanged.
     */
    private Data orderData;

    /**
     * Supplies the access token that each fetch passes to the order API.
     */
    private MallAuthRequest authRequest;

    // 订单支付
    private OrderPayHelper orderActions;

    private int entryType;

    /**
     * A null view throws here through checkNotNull before anything else is set up. The pay helper
     * gets the app source and page source from pageInfo, which the super call fills from info,
     * together with the fixed page name "order-detail".
     */
    public OrderDetailPresenter(Activity activity, LifecycleProvider<FragmentEvent> subject,
                                OrderDetailContract.View2 view, @NonNull PageInfo info) {
        super(info, subject);
        this.activity = activity;
        this.orderView = Preconditions.checkNotNull(view);
        this.orderView.setPresenter(this);
        authRequest = MallAuthRequest.create();
        orderActions = new OrderPayHelper(pageInfo.getAppSource(),
                "order-detail", pageInfo.getPageSource());
    }

    /**
     * A refresh from the view is a plain reload, so it shows the loading state again.
     */
    @Override
    public void onRefreshDone() {
        reload();
    }

    @Override
    public void reload() {
        fetchOrderDetail();
    }

    @Override
    public void loadOrder(String orderId, String orderSn, int entryType) {
        this.orderId = orderId;
        this.orderSn  = orderSn;
        this.entryType = entryType;
    }

    @Override
    public void stop() {

    }

    /**
     * The clicked view's tag must hold an Integer action code: 2 pays, 3 opens evaluation, 4 shows
     * logistics, 9 opens the invoice. Cases 4 and 9 also send a statistics event, and any other
     * code does nothing.
     */
    @Override
    public void onActionClick(View view, Data data) {
        switch ((int) view.getTag()) {
            case 2:
                Log.d("test", "去付款");
                confirmOrder(data.getOrderId());
                break;
            case 4:
                Log.d("test", "查看物流");
                showLogistics(data.getShipping());
                new StatisticsManager.EventBuilder()
                        .setEventName("order-list_ope_logi")
                        .setPageName("order-detail")
                        .addParam("app_source", pageInfo.getAppSource())
                        .addParam("order_type", data.getOrderStatusText())
                        .send();
                break;
            case 3:
                Log.d("test", "去评价");
                orderView.openEvaluate(data.getOrderId());
                break;
            case 9:

                Log.d("test", "查看发票");
                openInvoice(data.getInvoiceContentLink());
                new StatisticsManager.EventBuilder()
                        .setEventName("click_order-detail_inv")
                        .setPageName("order-detail")
                        .addParam("app_source", pageInfo.getAppSource())
                        .send();
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty link does nothing. The path is built exactly as downloadInvoice builds its
     * destination, so a finished download is found here and opened on the next tap without asking
     * again.
     */
    public void openInvoice(String invoiceUrl) {
        if (!TextUtils.isEmpty(invoiceUrl)) {
            String cachePath = FileUtil.md5FileName(invoiceUrl);
            final String absStorePath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath() + "/Mall/Invoice/" + cachePath;
            File invoiceFile = new File(absStorePath);
            if (invoiceFile.exists()) {
                orderView.openFile(invoiceFile);
            } else {
                orderView.confirmInvoiceDownload(invoiceUrl);
            }
        }
    }

    @Override
    public void downloadInvoice(String url) {
        // Reuses the md5-based name so the download lands where openInvoice looks for it.
        String cachePath = FileUtil.md5FileName(url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The MIME type comes from the extension of the cached name, not of the link, so it is
        // null if that name has no extension.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(cachePath)));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Mall/Invoice/" + cachePath);
        request.allowScanningByMediaScanner();
        request.setTitle(cachePath);
        DownloadManager manager = (DownloadManager) activity.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Enqueue returns at once and completion is not tracked here; the user sees the system
        // notification and opens the file through openInvoice later.
        manager.enqueue(request);
    }

    /**
     * 查看物流
     */
    private void showLogistics(ArrayList<Shipping> shippingList) {
        // One entry per shipment, in list order; repeated shipping numbers are kept.
        ArrayList<String> shipNoList = new ArrayList<>();
        for (Shipping shipping :
                shippingList) {
            shipNoList.add(shipping.getShippingNo());
        }
        orderView.openLogistics(shipNoList);
    }

    /**
     * 获取订单详细信息
     */
    private void fetchOrderDetail() {
        // 2: 加载中
        orderView.showState(2,0,null);
        // The token observable drives the chain: each emitted token is mapped to one order
        // request. Error resumption and InvalidTokenFilter retry run before the thread switch, so
        // a retry subscribes again to the whole chain, token request included. Work runs on io,
        // results arrive on the main thread, and nothing is delivered after the fragment's DESTROY
        // event.
        authRequest.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<Data>>>() {
                    @Override
                    public Observable<MallResponse<Data>> call(String token) {
                        Observable<MallResponse<Data>> observable = null;
                        // With both keys set, the id wins; with both null, the serial-number call
                        // receives null.
                        if (OrderDetailPresenter.this.orderId != null) {
                            observable = RequestManager.getInstance()
                                    .createApi(OrderDetailApi.class)
                                    .getOrderById(token, OrderDetailPresenter.this.orderId);
                        } else {
                            observable = RequestManager.getInstance()
                                    .createApi(OrderDetailApi.class)
                                    .getOrderBySn(token, OrderDetailPresenter.this.orderSn);
                        }
                        return observable;
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<Data>>() {
                               @Override
                               public void call(MallResponse<Data> response) {
                                   // Skips every view update once the activity is gone, since the
                                   // response can arrive after the screen closes.
                                   if (ActivityUtils.isActivityValid(activity)) {
                                       if (response.isSuccessful()) {
                                           // Clearing only on success keeps the flag set if the
                                           // reload fails, so a later successful fetch still
                                           // clears it.
                                           if (RefreshFlag.getInstance().isRefreshing()) {
                                               RefreshFlag.getInstance().clearRefreshing();
                                           }
                                           orderData = response.getData();
                                           // A successful response without data shows neither the
                                           // order nor a new state, so the loading state stays on
                                           // screen.
                                           if (orderData != null) {
                                               orderView.showOrder(orderData);
                                               // 1: 加载完成
                                               orderView.showState(1,
                                                       orderData.getOrderStatus(), null);
                                           }
                                       } else {
                                           // 这些错误码时重新请求
                                           switch (response.getCode()) {
                                               // Each of these codes starts a full new fetch,
                                               // loading state included. Any other failing code
                                               // shows the error state.
                                               case 15219:
                                               case 15221:
                                               case 15222:
                                                   reload();
                                                   break;
                                               default:
                                                   // 3: 出错
                                                   orderView.showState(3, 0, null);
                                                   break;
                                           }
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // AccountException produces no error state at all. A
                                   // MallRespException shows its message; any other error shows
                                   // the error state with no message.
                                   if (ActivityUtils.isActivityValid(activity)
                                           && !(throwable instanceof AccountException)) {
                                       // 3: 出错
                                       if (throwable instanceof MallRespException) {
                                           orderView.showState(3,0, throwable.getMessage());
                                       } else {
                                           orderView.showState(3,0,null);
                                       }
                                   }
                               }
                           }
                );
    }

    /**
     * 支付订单
     */
    public void confirmOrder(final String orderId) {
        // Without a network the settings dialog opens and no payment starts.
        if (!NetStatusObserver.getInstance(MallApplication.getAppContext()).isNetworkAvailable()) {
            DialogUtil.showNetworkSettingsDialog(activity);
        } else {
            // Results are observed on io, so the callback touches only the singleton flags and no
            // view. A true result selects the unshipped tab in the order list and marks
            // RefreshFlag. False, null or an error changes neither.
            orderActions.pay(activity, getSubject(), orderId)
                    .observeOn(Schedulers.io())
                    .subscribe(
                            new Action1<Boolean>() {
                                @Override
                                public void call(Boolean result) {
                                    if (result != null && result) {
                                        OrderListFlags.getInstance().selectUpToUnshipped();
                                        RefreshFlag.getInstance().markRefreshing();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            });
        }
    }
}
