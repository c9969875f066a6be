/*
 * Public SDK entry points that choose between the web pay pages and an account-pay path. Each
 * method logs the version. If H5 pages are enabled or the device lacks new-pay support, it calls
 * OpenPayDispatcher and returns a NoOpPayment; otherwise it returns the PayRequest from
 * PayControllerFactory or AccountPay. authorize has no such branch and always uses
 * OpenPayDispatcher.
 */
package com.meizu.open.pay.sdk;

import android.app.Activity;
import android.util.Log;

import com.meizu.account.pay.AccountPay;
import com.meizu.account.pay.ExtPayCallback;
import com.meizu.account.pay.FlymePayCallback;
import com.meizu.account.pay.PayControllerFactory;
import com.meizu.account.pay.PayOrder;
import com.meizu.account.pay.PayRequest;
import com.meizu.account.pay.PayResultListener;
import com.meizu.open.pay.hybrid.HybridConstants;

public class PayEntry {
    private static final String TAG = "MzOpenPayPlatform";

    @Deprecated
    public static PayRequest pay(Activity activity, PayOrder order, String token, PayResultListener payListener) {
        logVersion();
        PayRequest request;
        // The token is used only on this web-page branch; the other branch never receives it.
        if (HybridConstants.isH5PageEnabled(activity) || !AccountPay.isNewPaySupported(activity)) {
            OpenPayDispatcher.pay(activity, order, token, payListener);
            // The dispatcher returns nothing, so a placeholder is returned whose cancel does
            // nothing.
            request = new NoOpPayment();
        } else {
            request = PayControllerFactory.create(activity, order,
                    payListener);
        }
        return request;
    }

    /**
     * Behaves the same as pay with a PayOrder.
     */
    @Deprecated
    public static PayRequest payOrder(Activity activity, PayOrder order, String token,
                                      PayResultListener listener) {
        logVersion();
        PayRequest request;
        if (HybridConstants.isH5PageEnabled(activity) || !AccountPay.isNewPaySupported(activity)) {
            OpenPayDispatcher.pay(activity, order, token, listener);
            request = new NoOpPayment();
        } else {
            request = PayControllerFactory.create(activity, order,
                    listener);
        }
        return request;
    }

    public static PayRequest pay(Activity activity, String orderInfo, String token, FlymePayCallback extPayCallback) {
        logVersion();
        PayRequest request;
        if (HybridConstants.isH5PageEnabled(activity) || !AccountPay.isNewPaySupported(activity)) {
            // Without a coupon argument, the dispatcher gets a null coupon and true for the flag.
            OpenPayDispatcher.pay(activity, orderInfo, null, true, token, extPayCallback);
            request = new NoOpPayment();
        } else {
            request = AccountPay.pay(activity, orderInfo, extPayCallback);
        }
        return request;
    }

    public static PayRequest pay(Activity activity, String orderInfo, String selectedCoupon, String token,
                                 FlymePayCallback extPayCallback) {
        logVersion();
        PayRequest request;
        if (HybridConstants.isH5PageEnabled(activity) || !AccountPay.isNewPaySupported(activity)) {
            // With a preselected coupon, the flag becomes false.
            OpenPayDispatcher.pay(activity, orderInfo, selectedCoupon, false, token, extPayCallback);
            request = new NoOpPayment();
        } else {
            request = AccountPay.pay(activity, orderInfo, selectedCoupon, extPayCallback);
        }
        return request;
    }

    public static PayRequest pay(Activity activity, String orderInfo, String token, ExtPayCallback extPayCallback) {
        logVersion();
        PayRequest request;
        if (HybridConstants.isH5PageEnabled(activity) || !AccountPay.isNewPaySupported(activity)) {
            // On this branch, the ExtPayCallback overloads route to the out-pay page, while the
            // other String-order callback type above routes to order-show.
            OpenPayDispatcher.pay(activity, orderInfo, null, true, token, extPayCallback);
            request = new NoOpPayment();
        } else {
            // Uses the same null/true versus coupon/false arguments as the web branch.
            request = PayControllerFactory.create(activity, orderInfo, null, true, extPayCallback);
        }
        return request;
    }

    public static PayRequest pay(Activity activity, String orderInfo, String selectedCoupon, String token,
                                 ExtPayCallback extPayCallback) {
        logVersion();
        PayRequest request;
        if (HybridConstants.isH5PageEnabled(activity) || !AccountPay.isNewPaySupported(activity)) {
            OpenPayDispatcher.pay(activity, orderInfo, selectedCoupon, false, token, extPayCallback);
            request = new NoOpPayment();
        } else {
            request = PayControllerFactory.create(activity, orderInfo, selectedCoupon, false, extPayCallback);
        }
        return request;
    }

    /**
     * Result codes come from OpenPayDispatcher: 2 for a too-fast call, 3 for invalid arguments,
     * and otherwise whatever the launched request delivers.
     */
    public static void authorize(Activity activity, String orderInfo, String token, AuthListener listener) {
        logVersion();
        OpenPayDispatcher.pay(activity, orderInfo, token, listener);
    }

    private static void logVersion() {
        Log.i(TAG, "open pay version : 4.0.5");
    }

    /**
     * Returned on the web-page branch; cancelling it has no effect on the page already started.
     */
    private static class NoOpPayment implements PayRequest {
        @Override
        public void cancel() {
        }
    }
}
