/*
 * Runs one Alipay payment off the main thread. doPay starts an AsyncTask whose background step
 * calls AlipayHelper.pay2 with the inherited activity and payResult.payInfo. The outcome is then
 * reported through the base class's notify methods.
 */
package com.meizu.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.meizu.pay_base_channel.PayChannelLogger;
import com.meizu.pay_base_channel.PayComponent;

public class AlipayClient extends PayComponent {

    private final static String TAG = "AlipayClient";

    public AlipayClient(Activity activity, Handler handler, PayComponent.PayCallback callback, String payId) {
        super(activity, handler, callback, payId);
    }

    @Override
    protected void doPay() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // pay2 returns true only for the success status, so cancellation and the known
                    // failure codes both end in notifyCanceled.
                    if (AlipayHelper.pay2(activity, payResult.payInfo)) {
                        notifySuccess();
                    } else {
                        notifyCanceled();
                    }
                } catch (AlipayException e) {
                    PayChannelLogger.error(TAG, e.getMessage());
                    notifyError(e.getMessage());
                }
                return null;
            }

        }.execute();
    }

}
