/*
 * Builds the controller that matches the order type, starts it, and returns it to the caller as a
 * PayRequest. Controller constructors validate their arguments, so bad input throws before start
 * is called.
 */
package com.meizu.account.pay;

import android.app.Activity;

public class PayControllerFactory {

    public static final PayRequest create(Activity activity, PayOrder payOrder, PayResultListener listener) {
        OrderPayController controller = new OrderPayController(activity, payOrder, listener);
        controller.start();
        return controller;
    }

    public static final PayRequest create(Activity activity, String flymeOrderInfo, String selectedCoupon, boolean showCoupon,
                                   FlymePayCallback listener) {
        // If the constructor throws, start never runs.
        FlymePayController controller = new FlymePayController(activity, flymeOrderInfo, selectedCoupon, showCoupon, listener);
        // start is called before the controller is returned, so callers receive a request that has
        // already been started.
        controller.start();
        return controller;
    }

    public static final PayRequest create(Activity activity, String extOrderInfo, String selectedCoupon, boolean showCoupon,
                                   ExtPayCallback listener) {
        ExtPayController controller = new ExtPayController(activity, extOrderInfo, selectedCoupon, showCoupon, listener);
        controller.start();
        return controller;
    }
}
