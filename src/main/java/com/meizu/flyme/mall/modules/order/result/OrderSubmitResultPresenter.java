/*
 * Drives the order result screen from the URI built by OrderResultActivity. loadResult reads the
 * order fields and parses the order_payment JSON, taking total_fee from it; if the JSON is missing
 * or does not parse, the activity is closed. For a just-submitted order it shows the submit view
 * and starts payment at once; otherwise it shows the payment outcome carried in the URI. payNow
 * runs the pay SDK through OrderPayHelper, sends a pay_order statistics event, and maps the
 * callback code to a view update. The subscription is bound to the fragment until DESTROY.
 * openOrderDetail and goHome leave by starting another activity and finishing this one.
 */
package com.meizu.flyme.mall.modules.order.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.scheduler.SchedulerProvider;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.order.detail.OrderDetailActivity;
import com.meizu.flyme.mall.modules.order.submit.OrderPayHelper;
import com.meizu.flyme.mall.modules.order.submit.PayCallbackResult;
import com.meizu.flyme.mall.util.JsonUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class OrderSubmitResultPresenter extends LifecyclePresenter implements OrderResultContract.OrderResultPresenter {
    public static final String TAG = "OrderSubmitResultPresenter";

    /**
     * 5 × 24 × 3600 × 1000 = 432,000,000 ms, added to the current time when the URI lacks
     * order_expiry_time.
     */
    public static final long DEFAULT_EXPIRY_MILLIS = 432000000L;// 5 day

    private SchedulerProvider scheduler;
    private OrderResultContract.OrderResultView view;

    @NonNull
    private Activity activity;

    private Uri uri;
    private String orderSn;
    private int orderNum;
    /**
     * Holds order_result_or_pay: true for the submit intent, where payment starts automatically,
     * and false for a payment-outcome intent.
     */
    private boolean isPayResult;

    /**
     * Read from the total_fee key of the payment JSON; it is null when that key is absent.
     */
    private String totalFee;
    private OrderPayHelper payRequest;

    public OrderSubmitResultPresenter(
            Activity activity,
            @NonNull com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> provider,
            OrderResultContract.OrderResultView view,
            @NonNull SchedulerProvider scheduler,
            @NonNull PageInfo pageInfo) {
        super(pageInfo, provider);
        this.activity = activity;
        // The view must be non-null; registering here routes the fragment's clicks and URI to this
        // presenter.
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.view.setPresenter(this);
        this.scheduler = scheduler;
        // pageInfo is read here, so it must already be set by the superclass constructor on the
        // line above.
        this.payRequest = new OrderPayHelper(this.pageInfo.getPageSource(), "order-out", this.pageInfo.getAppSource());
    }

    @Override
    public void loadResult(Uri uri) {
        this.uri = uri;
        this.orderSn = uri.getQueryParameter("order_sn");

        String orderNumStr = uri.getQueryParameter("order_num");
        // A missing order_num defaults to 1, while a non-numeric value throws
        // NumberFormatException.
        this.orderNum = TextUtils.isEmpty(orderNumStr) ? 1 : Integer.parseInt(orderNumStr);


        // Android returns false when the parameter is absent, "false" or "0", and true for any
        // other value.
        this.isPayResult = uri.getBooleanQueryParameter("order_result_or_pay", false);
        // Boolean.valueOf yields true only for "true" in any case; null or a missing value yields
        // false.
        boolean result = Boolean.valueOf(uri.getQueryParameter("result"));

        String paySdkInfo = uri.getQueryParameter("order_payment");
        JSONObject paySdkObj = JsonUtil.parseJsonObject(paySdkInfo);
        // If the payment JSON is missing or does not parse, no view method runs: the user sees a
        // toast and the activity closes.
        if (paySdkObj != null) {
            totalFee = paySdkObj.getString(OrderSubmitResultBean.KEY_TOTAL_FEE);
            if (isPayResult) {
                long payExpiredTime;
                String expiryTimeStr = uri.getQueryParameter("order_expiry_time");
                if (!TextUtils.isEmpty(expiryTimeStr)) {
                    // Seconds become milliseconds, so "3600" becomes 3,600,000. A non-numeric
                    // value throws NumberFormatException.
                    payExpiredTime = Long.parseLong(expiryTimeStr) * 1000;
                } else {
                    payExpiredTime = System.currentTimeMillis() + DEFAULT_EXPIRY_MILLIS;
                }
                view.showMessage(R.string.order_submit_result_title_success);
                view.showSubmitResult(orderSn, totalFee, payExpiredTime);
                // Payment starts right after the submit view is drawn, without waiting for a
                // click.
                payNow();
            } else {
                view.showPayResult(result, orderSn, totalFee);
            }
        } else {
            Toast.makeText(activity, "支付串信息为空", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    @Override
    public void payNow() {
        // uri is null until loadResult runs, so a pay click before that does nothing.
        if (uri == null) return;
        if (!NetStatusObserver.getInstance(activity).isNetworkAvailable()) {
            view.showNoNetwork();
            return;
        }
        // The payload is read from the URI again on each call, so every retry sends the same
        // payment string.
        String payInfo = uri.getQueryParameter("order_payment");
        JSONObject paySdkObj = JsonUtil.parseJsonObject(payInfo);
        // bindUntilEvent ends the stream when the fragment is destroyed, so late SDK callbacks
        // never reach a dead view. Both subscription and delivery use the main-thread scheduler.
        payRequest.startPaySdk(activity,paySdkObj)
                .compose(this.<PayCallbackResult>getSubject().<PayCallbackResult>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .subscribeOn(scheduler.mainThreadScheduler())
                .observeOn(scheduler.mainThreadScheduler())
                .flatMap(new Func1<PayCallbackResult, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(PayCallbackResult payCallbackResult) {
                        final int code = payCallbackResult.code;
                        final String orderInfo = payCallbackResult.payData;
                        final String errorMessage = payCallbackResult.errorMsg;
                        LogHelper.debug(TAG, "code " + code + " order " + orderInfo + " errorMsg " + errorMessage);
                        // One pay_order event is sent per SDK callback, whatever the code,
                        // carrying the payload, code and message.
                        new StatisticsManager.EventBuilder()
                                .setEventName("pay_order")
                                .setPageName("order-out")
                                .addParam("app_source", pageInfo.getPageSource())
                                .addParam("pay_order_info", orderInfo)
                                .addParam("pay_code", String.valueOf(code))
                                .addParam("pay_message", errorMessage)
                                .addParam("funnel_source", pageInfo.getAppSource())
                                .send();
                        Observable<Boolean> observable;
                        // Only codes 0, 1, 4, 6 and the default case redraw the result view. Code
                        // 2 emits false and code 5 emits true, but neither changes the layout, and
                        // code 5 only shows a fixed toast. Codes 4 and 6 always log the account
                        // out, while code 1 does so only when isAccountError accepts the message.
                        switch (code) {
                            case 0:
                                observable = Observable.just(true);
                                view.showPaySuccess();
                                view.showPayResult(true,orderSn,totalFee);
                                break;
                            case 1:
                                if (payRequest.isAccountError(errorMessage)) {
                                    payRequest.logoutAccount();
                                    observable = Observable.just(false);
                                    view.showError(errorMessage);
                                    view.showPayResult(false,orderSn,totalFee);
                                } else {
                                    observable = Observable.just(false);
                                    view.showError(errorMessage);
                                    view.showPayResult(false,orderSn,totalFee);
                                }
                                break;
                            case 2:
                                observable = Observable.just(false);
                                break;
                            case 4:
                            case 6:
                                payRequest.logoutAccount();
                                observable = Observable.just(false);
                                view.showError(errorMessage);
                                view.showPayResult(false,orderSn,totalFee);
                                break;
                            case 5:
                                view.showError("订单已经支付过");
                                observable = Observable.just(true);
                                break;
                            default:
                                observable = Observable.just(false);
                                view.showError(errorMessage);
                                view.showPayResult(false,orderSn,totalFee);
                                break;
                        }
                        return observable;
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                onPayResult(aBoolean);
            }

            public void onPayResult(Boolean isSuccess) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // The error toast is skipped when the activity is no longer alive.
                if (ActivityUtils.isActivityAlive(activity))
                    view.showError(throwable.getMessage());
            }
        });

    }



    @Override
    public void stop() {

    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void openOrderDetail() {
        // FLAG_ACTIVITY_CLEAR_TOP is added to the intent's flags, and this screen finishes after
        // the jump.
        Intent intent = OrderDetailActivity.createIntent(null, orderSn, pageInfo.getPageSource(), "order-out");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LinkJumper.jumpToIntent(activity, intent);
        activity.finish();
    }

    @Override
    public void goHome() {
        Intent intent = HomeActivity.newIntent(pageInfo.getPageSource(), "order-out");
        // setFlags replaces any flags the intent already carries, unlike the addFlags used in
        // openOrderDetail.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
