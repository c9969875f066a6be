/*
 * Payment component for this channel that delegates the work to a NowpayComponentHelper and turns
 * its outcomes into the inherited notifySuccess, notifyError and notifyCanceled calls.
 */
package com.meizu.nowpay_sdk_wrapper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.meizu.pay_base_channel.PayChannelLogger;
import com.meizu.pay_base_channel.PayComponent;

public class NowpayWxClient extends PayComponent {
    private static final String TAG = "NowpayWxClient";
    private NowpayComponentHelper helper;

    public NowpayWxClient(Activity activity, Handler handler, PayCallback callback, String payId) {
        super(activity, handler, callback, payId);
        helper = new NowpayComponentHelper(activity) {

            @Override
            protected void onPaySuccess(String message) {
                NowpayWxClient.this.notifySuccess();
            }

            @Override
            protected void onPayFailed(String error, String message) {
                // A failure without message text is reported as a cancellation rather than an
                // error; both paths log the code.
                if (!TextUtils.isEmpty(message)) {
                    PayChannelLogger.error(TAG, error, message);
                    NowpayWxClient.this.notifyError(message);
                } else {
                    PayChannelLogger.error(TAG, error, message);
                    NowpayWxClient.this.notifyCanceled();
                }
            }

            @Override
            protected void onPayCancelled() {
                NowpayWxClient.this.notifyCanceled();
            }
        };
    }

    @Override
    protected void doPay() {
        // payInfo of the inherited payResult is the order string handed to the plugin; helper is
        // null after reset, so doPay belongs before it.
        helper.pay(payResult.payInfo);
    }

    @Override
    public void reset() {
        helper.release();
        helper = null;
    }
}
