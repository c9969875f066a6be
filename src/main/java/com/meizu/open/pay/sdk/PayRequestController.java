/*
 * Per-title holder of one pay-page request. startPay opens the alert page with the request's URL,
 * JSON and title. pay runs a third-party channel for a given channel name and order JSON.
 * handleResult and notifyResult deliver the outcome on the main thread and then drop this
 * controller from PayControllerRegistry. The request must be set with setRequest before startPay.
 */
package com.meizu.open.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.open.pay.hybrid.ui.PayAlertActivity;
import com.meizu.open.pay.sdk.channel.PayLogger;
import com.meizu.open.pay.sdk.order.ChargeOrder;
import com.meizu.pay_base_channel.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequestController {

    private static final String TAG = PayRequestController.class.getSimpleName();
    protected BasePayRequest pay;
    protected ThirdPartyPayController controller;
    /**
     * Main-looper handler, so results reach the request on the UI thread whichever thread reports
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The constructor is protected, so outside this package only subclasses can create an
     * instance; PayControllerRegistry.get creates them here.
     */
    protected PayRequestController() {
    }

    public void setRequest(BasePayRequest pay) {
        this.pay = pay;
    }

    public void startPay(Activity activity) {
        if (pay == null) {
            PayLogger.error("Can not invoke pay() without calling init() ! ! !");
            return;
        }
        launchAlert(activity);
    }

    protected void launchAlert(Activity activity) {
        activity.startActivity(
                PayAlertActivity.newIntent(
                        activity,
                        pay.getUrl(),
                        pay.toJsonString(activity),
                        pay.getTitle()
                ));
    }

    public void pay(Activity activity, String channel, JSONObject orderInfo,
                               ThirdPartyPayController.ChannelPayListener listener) {
        // Each call replaces the previous channel controller with a new one, so cancelPay reaches
        // only the latest.
        controller = new ThirdPartyPayController(activity);
        // An empty channel is only logged here; ThirdPartyPayController then reports it as
        // unsupported.
        if (TextUtils.isEmpty(channel)) {
            PayLogger.error("unknown pay type:" + channel);
        }
        try {
            ChargeOrder chargeOrder = new ChargeOrder(orderInfo);
            controller.pay(channel,
                    new PayResult(chargeOrder.chargeOrderId, chargeOrder.query, chargeOrder.paymentType),
                    listener
            );
        } catch (JSONException e) {
            // On a parse error, the listener is never called.
            e.printStackTrace();
            PayLogger.error(TAG, "Parse third party orderInfo to jsonObj error!!!");
        }
    }

    /**
     * orderInfo is not used; only code and msg reach the request.
     */
    public void handleResult(final int code, JSONObject orderInfo, String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pay != null) {
                    pay.onResult(code, msg);
                    // Removing by title also cancels this controller's channel payment and frees
                    // the slot for the next request.
                    PayControllerRegistry.remove(pay.getTitle());
                }
            }
        });
    }

    /**
     * Delivers the same way as handleResult. If no request is set, the result is dropped.
     */
    public void notifyResult(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pay != null) {
                    pay.onResult(code, message);
                    PayControllerRegistry.remove(pay.getTitle());
                }
            }
        });
    }

    public void cancelPay() {
        if (controller != null) {
            controller.cancel();
        }
    }
}
