package com.meizu.account.pay;

import android.app.Activity;

import com.meizu.open.pay.sdk.order.OrderStringBuilder;

/**
 * Pays a PayOrder as the Flyme order string built from its fields, and reports to the listener
 * with the PayOrder itself.
 */
public class OrderPayController extends FlymePayController {

    public OrderPayController(Activity activity, final PayOrder payOrder, final PayResultListener listener) {
        super(activity, OrderStringBuilder.buildQueryString(payOrder), null, true, new FlymePayCallback() {
            @Override
            public void onPayResult(int code, String orderInfo, String message) {
                listener.onPayResult(code, payOrder, message);
            }
        });
    }
}
