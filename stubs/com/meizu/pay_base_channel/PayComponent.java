// Stand-in for the maker's pay channel library (com.meizu.pay_base_channel), which is not served:
// the base of a component that pays one order through one channel and reports its outcome.
package com.meizu.pay_base_channel;

import android.app.Activity;
import android.os.Handler;

public abstract class PayComponent {

    protected Activity activity;
    protected PayResult payResult;
    private Handler handler;
    private PayCallback callback;
    private String channelName;

    public PayComponent(Activity activity, Handler handler, PayCallback callback, String channelName) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
        this.channelName = channelName;
    }

    public void start(PayResult payResult) {
        this.payResult = payResult;
        doPay();
    }

    protected abstract void doPay();

    /**
     * Drops the callback, so an outcome that arrives afterwards is not reported.
     */
    public void reset() {
        callback = null;
    }

    protected void notifySuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(channelName, payResult);
            }
        });
    }

    protected void notifyCanceled() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onCanceled(channelName, payResult);
            }
        });
    }

    protected void notifyError(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(channelName, payResult, message);
            }
        });
    }

    /**
     * Outcomes may come from any thread; they reach the callback on the handler's thread.
     */
    private void post(final Runnable notification) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    notification.run();
                }
            }
        });
    }

    public interface PayCallback {
        void onSuccess(String channelName, PayResult payResult);

        void onError(String channelName, PayResult payResult, String message);

        void onCanceled(String channelName, PayResult payResult);
    }
}
