/*
 * Runs the payment step for an existing order and turns the pay SDK outcome into a Boolean plus
 * navigation. fetchPayResult gets a mall token and asks the order API for the payment payload.
 * startPaySdk flattens that payload into key=value pairs and passes it, with an account token, to
 * PayEntry; the callback and the order bean are then packed into an OrderPayResult. pay runs this
 * on the io scheduler and stops at fragment DESTROY. On the main thread it logs a statistics event
 * and maps the callback code to true or false, opening the order result page for some codes. The
 * accountLoggedOut flag is shared state: logoutAccount sets it, and the next startPaySdk passes it
 * to the token request and then clears it.
 */
package com.meizu.flyme.mall.modules.order.submit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.account.pay.ExtPayCallback;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.account.auth.AccountTokenRequest;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.order.list.model.source.OrderListApi;
import com.meizu.flyme.mall.modules.order.result.OrderResultActivity;
import com.meizu.flyme.mall.modules.order.result.OrderSubmitResultBean;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.util.JsonUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.open.pay.sdk.PayEntry;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OrderPayHelper {

  public static final String TAG = "OrderPayHelper";

  /**
   * The three source strings are fixed at construction. app and funnel sources go into every pay
   * statistics event, and all three go into every result-page intent built here.
   */
  private String appSource;
  private String pageSource;
  private String funnelSource;
  /**
   * Set by logoutAccount and passed to AccountTokenRequest.asObservable. It is reset to false as
   * soon as a token arrives, so only the first token request after a logout sees true.
   */
  private boolean accountLoggedOut = false;

  public OrderPayHelper(String appSource, String pageSource, String funnelSource) {
    this.appSource = appSource;
    this.pageSource = pageSource;
    this.funnelSource = funnelSource;
  }

  /**
   * Emits exactly one Boolean per pay attempt. true is emitted for codes 0 and 5 and false for
   * every other code. Any upstream error from the token, order or SDK steps passes through
   * unchanged.
   */
  public Observable<Boolean> pay(final Activity activity,
      final LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> targetLifecycle, final String orderId) {
    // subscribeOn moves the token and order requests off the caller thread. bindUntilEvent ends
    // the chain when the fragment is destroyed, so no page is opened for a dead screen. observeOn
    // is placed before flatMap because that step starts activities.
    return fetchPayResult(activity, orderId).
        subscribeOn(Schedulers.io())
        .compose(targetLifecycle.<OrderPayResult>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(new Func1<OrderPayResult, Observable<Boolean>>() {
          @Override
          public Observable<Boolean> call(OrderPayResult orderPayResult) {
            //handle pay result
            final PayCallbackResult payCallback = orderPayResult.payCallback;
            final OrderSubmitResultBean orderResult = orderPayResult.orderResult;
            int code = payCallback.code;
            String message = payCallback.errorMsg;
            LogHelper.debug(TAG, "code " + code + " errorMsg " + message);
            // The event is sent once for every result, before the code is examined, so unknown
            // codes are logged too; pay_code is the code turned into a string.
            new StatisticsManager.EventBuilder()
                .setEventName("order-list_ope_pay").setPageName("order-detail")
                .addParam("app_source", appSource)
                .addParam("funnel_source", funnelSource)
                .addParam("order_id", orderId)
                .addParam("pay_code", String.valueOf(code))
                .addParam("pay_message", message)
                .send();
            // Codes 0, 1, 4, 6 and any unlisted code open the result page, with success set only
            // for 0. Codes 1 (when the message is account-related), 4 and 6 also log the account
            // out. Codes 2 and 5 emit without navigating.
            switch (code) {
              case 0:
                //pay success
                Observable<Boolean> observable = Observable.just(true);
                // The result page is started only while the activity is still valid. The Boolean
                // is returned either way, so the caller still learns the outcome.
                if (ActivityUtils.isValid(activity)) {
                  Intent intent =
                      OrderResultActivity.createPayResultIntent(true, orderResult.getOrder_sn(),
                          orderResult.getOrder_num(),
                          orderResult.getOrder_payment(), appSource, pageSource, funnelSource);
                  LinkJumper.jumpToIntent(activity, intent);
                }
                return observable;
              case 1:
                //pay failed
                if (isAccountError(message)) {
                  logoutAccount();
                  observable = Observable.just(false);
                  if (ActivityUtils.isValid(activity)) {
                    Intent logoutIntent =
                        OrderResultActivity.createPayResultIntent(false, orderResult.getOrder_sn(),
                            orderResult.getOrder_num(),
                            orderResult.getOrder_payment(), appSource,
                            pageSource, funnelSource);
                    LinkJumper.jumpToIntent(activity, logoutIntent);
                  }
                } else {
                  observable = Observable.just(false);
                  if (ActivityUtils.isValid(activity)) {
                    Intent payFailIntent =
                        OrderResultActivity.createPayResultIntent(false, orderResult.getOrder_sn(),
                            orderResult.getOrder_num(),
                            orderResult.getOrder_payment(), appSource,
                            pageSource, funnelSource);
                    LinkJumper.jumpToIntent(activity, payFailIntent);
                  }
                }
                return observable;
              // Code 2 only reports false; no page is opened and the account is kept.
              case 2:
                return Observable.just(false);
              // Codes 4 and 6 log out whatever the message says, then show the failure page.
              case 4:
              case 6:
                logoutAccount();
                observable = Observable.just(false);
                if (ActivityUtils.isValid(activity)) {
                  Intent loginIntent =
                      OrderResultActivity.createPayResultIntent(false, orderResult.getOrder_sn(),
                          orderResult.getOrder_num(),
                          orderResult.getOrder_payment(), appSource,
                          pageSource, funnelSource);
                  LinkJumper.jumpToIntent(activity, loginIntent);
                }
                return observable;
              // Code 5 reports success like 0 but does not open the result page.
              case 5:
                return Observable.just(true);
              default:
                //not known error code
                observable = Observable.just(false);
                if (ActivityUtils.isValid(activity)) {
                  Intent intent =
                      OrderResultActivity.createPayResultIntent(false, orderResult.getOrder_sn(),
                          orderResult.getOrder_num(),
                          orderResult.getOrder_payment(), appSource,
                          pageSource, funnelSource);
                  LinkJumper.jumpToIntent(activity, intent);
                }
                return observable;
            }
          }
        });
  }

  /**
   * Chain of three steps: mall auth token, then payOrder with that token, then the pay SDK. The
   * order bean is kept in scope so it can be paired with the SDK callback. Nothing is emitted if
   * an earlier step fails.
   */
  public Observable<OrderPayResult> fetchPayResult(final Activity activity, final String orderId) {
    return MallAuthRequest.create().asObservableWithActivity(false, activity)
        .flatMap(new Func1<String, Observable<OrderSubmitResultBean>>() {
          @Override
          public Observable<OrderSubmitResultBean> call(String token) {
            //get order info
            return RequestManager.getInstance().createApi(OrderListApi.class)
                .payOrder(token, orderId)
                .retry(new InvalidTokenFilter())
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .map(new MallDataExtractor<OrderSubmitResultBean>())
                .subscribeOn(Schedulers.io());
          }
        })
        .flatMap(new Func1<OrderSubmitResultBean, Observable<OrderPayResult>>() {
          @Override
          public Observable<OrderPayResult> call(final OrderSubmitResultBean bean) {
            //start pay sdk
            return startPaySdk(activity, JsonUtil.parseJsonObject(bean.getOrder_payment()))
                .flatMap(new Func1<PayCallbackResult, Observable<OrderPayResult>>() {
                  @Override public Observable<OrderPayResult> call(PayCallbackResult result) {
                    OrderPayResult orderPayResult = new OrderPayResult();
                    orderPayResult.payCallback = result;
                    orderPayResult.orderResult = bean;
                    return Observable.just(orderPayResult);
                  }
                });
          }
        });
  }

  /**
   * Asks for an account token, then bridges the callback-based PayEntry.pay into an Observable
   * that emits one PayCallbackResult and completes.
   */
  public Observable<PayCallbackResult> startPaySdk(final Activity activity,
      final Map<String, Object> params) {
    return AccountTokenRequest.newInstance()
        .asObservable(accountLoggedOut, activity)
        .flatMap(new Func1<String, Observable<PayCallbackResult>>() {
          @Override
          public Observable<PayCallbackResult> call(final String token) {
            // Cleared here, after a token has been obtained, so the logged-out state is handed to
            // the token request exactly once.
            accountLoggedOut = false;
            //start pay sdk
            return Observable.create(new Observable.OnSubscribe<PayCallbackResult>() {
              @Override public void call(final Subscriber<? super PayCallbackResult> subscriber) {
                PayEntry.pay(activity, buildPayParams(params), token,
                    new ExtPayCallback() {
                      @Override
                      public void onPayResult(int code, String signData, String errorMsg) {
                        PayCallbackResult result = new PayCallbackResult();
                        result.code = code;
                        result.payData = signData;
                        result.errorMsg = errorMsg;
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                      }
                    });
              }
            });
          }
        })
        .subscribeOn(Schedulers.io());
  }

  /**
   * 构建支付sdk所需的参数，格式为 key1=value1&key2=value2
   *
   * @param params parseJsonObject后的结果
   */
  private String buildPayParams(Map<String, Object> params) {
    String payParams = null;
    // A null or empty map returns null. Otherwise each entry becomes key=value followed by &, in
    // key-set order; for example {a=1, b=2} gives "a=1&b=2&" before trimming.
    if (params != null && !params.isEmpty()) {
      StringBuilder stringBuilder = new StringBuilder();
      Set<String> keys = params.keySet();
      for (String key : keys) {
        Object value = params.get(key);
        stringBuilder.append(key).append("=").append(value).append("&");
      }

      payParams = stringBuilder.toString();
      // Drops the trailing & so the example ends as "a=1&b=2".
      if (payParams != null && payParams.length() >= 1) {
        payParams = payParams.substring(0, payParams.length() - 1);
      }
    }
    return payParams;
  }


  /**
   * 错误信息里包含账户或登录相关的提示时返回 true
   */
  public boolean isAccountError(String message) {
    // A null or empty message is never treated as an account error.
    return !TextUtils.isEmpty(message) && (message.contains("账户") || message.contains("登录"));
  }

  /**
   * Clears the cached account token and sets accountLoggedOut, which startPaySdk reads on the next
   * pay.
   */
  public void logoutAccount() {
    AccountTokenRequest.clearCachedToken();
    accountLoggedOut = true;
  }
}
