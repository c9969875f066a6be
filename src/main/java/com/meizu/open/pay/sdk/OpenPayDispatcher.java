/*
 * Static entry points that rate-limit, validate and then route pay or authorize calls to the web
 * pay pages. Each public overload first rejects a call made within one second of the last accepted
 * call, then runs the matching validateParams, then hands off to PayRequestStarter. The host
 * package name is used as the title key, and pay callers' callbacks are wrapped in a PayCallback.
 * Failures go back through the caller's callback with code 3, except a too-fast authorize call,
 * which gets code 2. lastRequestTime is static and shared by every overload.
 */
package com.meizu.open.pay.sdk;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.alipay.AlipayChannelFactory;
import com.meizu.account.pay.ExtPayCallback;
import com.meizu.account.pay.FlymePayCallback;
import com.meizu.account.pay.PayOrder;
import com.meizu.account.pay.PayResultListener;
import com.meizu.nowpay_sdk_wrapper.NowpayFactory;
import com.meizu.open.pay.R;
import com.meizu.open.pay.sdk.order.OrderStringBuilder;

/**
 * Validates payment requests and dispatches them to the pay pages.
 */
public class OpenPayDispatcher {
    private static final String TAG = "OpenPaySDK";
    /**
     * Time of the last accepted request, in elapsedRealtime milliseconds. It starts at 0 and only
     * isRequestTooFast changes it.
     */
    private static long lastRequestTime = 0;

    static {
        // Runs once, when the class is first loaded, so both channel factories are initialised
        // before any dispatch.
        AlipayChannelFactory.init();
        NowpayFactory.init();
    }

    /**
     * Checks run in the order listener, activity, token, order and stop at the first failure,
     * reporting code 3. For example, a null activity with an empty token reports only the activity
     * error.
     */
    private static boolean validateParams(Activity activity, PayOrder order, String token, PayResultListener listener) {
        // Without a listener there is nowhere to report the error, so it is only logged.
        if (listener == null) {
            Log.e(TAG, "PayListener cant be null !!!");
            return false;
        }

        if (activity == null) {
            Log.e(TAG, "Activity cant be null !!!");
            // The activity is missing, so the message is a literal rather than a string resource.
            listener.onPayResult(3, order, "请求参数错误");
            return false;
        }

        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, "Token cant be null !!!");
            listener.onPayResult(3, order, activity.getString(R.string.orderInfoIncomplete));
            return false;
        }

        if (order == null) {
            Log.e(TAG, "OrderInfo cant be null !!!");
            listener.onPayResult(3, null, activity.getString(R.string.orderInfoIncomplete));
            return false;
        }

        return true;
    }

    /**
     * Same checks as the PayOrder version, except that an empty order string also fails, because
     * TextUtils.isEmpty treats null and empty alike.
     */
    private static boolean validateParams(Activity activity, String orderInfo, String token, ExtPayCallback extPayCallback) {
        if (extPayCallback == null) {
            Log.e(TAG, "ExtPayListener cant be null !!!");
            return false;
        }

        if (activity == null) {
            Log.e(TAG, "Activity cant be null !!!");
            extPayCallback.onPayResult(3, orderInfo, "请求参数错误");
            return false;
        }

        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, "Token cant be null !!!");
            extPayCallback.onPayResult(3, orderInfo, activity.getString(R.string.orderInfoIncomplete));
            return false;
        }

        if (TextUtils.isEmpty(orderInfo)) {
            Log.e(TAG, "OrderInfo cant be null !!!");
            extPayCallback.onPayResult(3, null, activity.getString(R.string.orderInfoIncomplete));
            return false;
        }

        return true;
    }

    /**
     * Identical to the preceding overload; only the callback type differs.
     */
    private static boolean validateParams(Activity activity, String orderInfo, String token, FlymePayCallback extPayCallback) {
        if (extPayCallback == null) {
            Log.e(TAG, "ExtPayListener cant be null !!!");
            return false;
        }

        if (activity == null) {
            Log.e(TAG, "Activity cant be null !!!");
            extPayCallback.onPayResult(3, orderInfo, "请求参数错误");
            return false;
        }

        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, "Token cant be null !!!");
            extPayCallback.onPayResult(3, orderInfo, activity.getString(R.string.orderInfoIncomplete));
            return false;
        }

        if (TextUtils.isEmpty(orderInfo)) {
            Log.e(TAG, "OrderInfo cant be null !!!");
            extPayCallback.onPayResult(3, null, activity.getString(R.string.orderInfoIncomplete));
            return false;
        }

        return true;
    }

    /**
     * Authorization variant: every failure after the listener check reports code 3 with the same
     * literal message and does no resource lookup.
     */
    private static boolean validateParams(Activity activity, String orderInfo, String accessToken,
                                          AuthListener authListener) {
        if (authListener == null) {
            Log.e(TAG, "Listener cant be null !!!");
            return false;
        }

        if (activity == null) {
            Log.e(TAG, "Activity cant be null !!!");
            authListener.onResult(3, "请求参数错误");
            return false;
        }

        if (TextUtils.isEmpty(accessToken)) {
            Log.e(TAG, "Token cant be null !!!");
            authListener.onResult(3, "请求参数错误");
            return false;
        }

        if (TextUtils.isEmpty(orderInfo)) {
            Log.e(TAG, "OrderInfo cant be null !!!");
            authListener.onResult(3, "请求参数错误");
            return false;
        }

        return true;
    }

    /**
     * Validates the order and opens the order-show payment page.
     *
     * @param activite    host activity
     * @param order       order information
     * @param token       user access_token
     * @param payListener callback
     */
    public static void pay(final Activity activite, final PayOrder order, final String token, final PayResultListener payListener) {
        // The rate check comes before validation, so a call that passes it but then fails
        // validation still starts a new one-second window.
        if (isRequestTooFast()) {
            payListener.onPayResult(3, order, activite.getString(R.string.request_too_fast));
            return;
        }
        if (!validateParams(activite, order, token, payListener)) {
            return;
        }
        // The PayOrder is flattened to a query string. No coupon is preselected, the coupon flag
        // is true, and the package name becomes the controller registry key.
        PayRequestStarter.startOrderShow(
                activite,
                OrderStringBuilder.buildQueryString(order),
                null,
                true,
                token,
                activite.getPackageName(),
                new PayCallback() {
                    @Override
                    public void onResult(int code, String data, String message) {
                        // The page's data string is dropped, and the caller gets back its own
                        // PayOrder object.
                        payListener.onPayResult(code, order, message);
                    }
                }
        );
    }

    public static void pay(
            final Activity activity,
            final String order,
            final String couponId,
            final boolean isMzCoinPaid,
            final String token,
            final FlymePayCallback callback) {
        if (isRequestTooFast()) {
            callback.onPayResult(3, order, activity.getString(R.string.request_too_fast));
            return;
        }
        if (!validateParams(activity, order, token, callback)) {
            return;
        }

        // String orders go to the order-show page unchanged, with the coupon and flag passed
        // through.
        PayRequestStarter.startOrderShow(
                activity,
                order,
                couponId,
                isMzCoinPaid,
                token,
                activity.getPackageName(),
                new PayCallback() {
                    @Override
                    public void onResult(int code, String data, String msg) {
                        callback.onPayResult(code, data, msg);
                    }
                }
        );
    }

    public static void pay(final Activity activity,
                           final String orderInfo,
                           final String selectedCouponId,
                           final boolean isShowMzCoin,
                           final String token,
                           final ExtPayCallback callback) {
        if (isRequestTooFast()) {
            callback.onPayResult(3, orderInfo, activity.getString(R.string.request_too_fast));
            return;
        }
        if (!validateParams(activity, orderInfo, token, callback)) {
            return;
        }

        // Unlike the overload above, this one routes to the out-pay page.
        PayRequestStarter.startOutPay(
                activity,
                orderInfo,
                selectedCouponId,
                isShowMzCoin,
                token,
                activity.getPackageName(),
                new PayCallback() {
                    @Override
                    public void onResult(int code, String data, String msg) {
                        callback.onPayResult(code, data, msg);
                    }
                }
        );
    }

    public static void pay(
            final Activity activity,
            final String data,
            final String accessToken,
            final AuthListener listener) {
        // A too-fast authorize call gets code 2, unlike the code 3 used by the pay overloads.
        if (isRequestTooFast()) {
            listener.onResult(2, activity.getString(R.string.request_too_fast));
            return;
        }

        if (!validateParams(activity, data, accessToken, listener)) {
            return;
        }
        // The listener is passed on directly; PayRequestStarter wraps it in an AuthorizeRequest.
        PayRequestStarter.startAuthorize(activity, data, accessToken, activity.getPackageName(), listener);
    }

    /**
     * Returns true when the current call is less than 1000 ms after the last accepted call; a
     * rejected call does not move lastRequestTime. For example, with last=5000, a call at 5600
     * differs by 600 and is rejected, while a call at 6100 differs by 1100, is accepted and sets
     * last=6100.
     */
    private static boolean isRequestTooFast() {
        // Check for quick requests
        long curTime = SystemClock.elapsedRealtime();
        // While lastRequestTime is still 0, a call within the first second after boot is also
        // rejected.
        if (Math.abs(curTime - lastRequestTime) < 1000) {
            Log.e(TAG, "request too fast !");
            return true;
        }
        lastRequestTime = curTime;
        return false;
    }
}
