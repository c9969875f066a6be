/*
 * Runs one payment through a third-party channel chosen by name and maps the channel's success,
 * error and cancel callbacks to integer codes for a ChannelPayListener. Each pay call installs the
 * loading-dialog builder, looks up the channel factory and resets any earlier component. It then
 * creates and starts a new component on the main looper. cancel resets the current component.
 */
package com.meizu.open.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.open.pay.base.ui.OpenPayChannelLoading;
import com.meizu.open.pay.sdk.channel.PayLogger;
import com.meizu.pay_base_channel.PayChannelFactory;
import com.meizu.pay_base_channel.PayChannelLoading;
import com.meizu.pay_base_channel.PayChannelManager;
import com.meizu.pay_base_channel.PayComponent;
import com.meizu.pay_base_channel.PayResult;
import com.meizu.pay_base_channel.ProgressDialogBuilder;

/**
 * Dispatches payments to third-party pay channels.
 */
public class ThirdPartyPayController {

    public static final int CHANNEL_NORMAL = 0;
    public static final int CHANNEL_SUCCESS = 1;
    public static final int CHANNEL_CANCEL = 2;

    private static final String TAG = "ThirdPartyPayController";

    /**
     * The most recent component, kept so that the next pay or cancel can reset it.
     */
    protected PayComponent channelPay;
    protected ProgressDialogBuilder channelLoader;
    private Activity activity;

    public ThirdPartyPayController(Activity activity) {
        this.activity = activity;
    }

    public void pay(
            String channelName, PayResult payInfo, final ChannelPayListener listener) {

        // Created once per controller and reused on later calls.
        if (channelLoader == null) {
            channelLoader = new ProgressDialogBuilder() {
                @Override
                public PayChannelLoading create(Context context) {
                    return new OpenPayChannelLoading(context);
                }
            };
        }

        // Set before the factory lookup on every call, so the channel shows the open-pay loading
        // view.
        PayChannelManager.setProgressDialogBuilder(channelLoader);

        PayChannelFactory channelFactory = PayChannelManager.getFactory(channelName);

        // An empty name or an unknown factory is reported at once with code 1, the same code used
        // for channel errors.
        if (TextUtils.isEmpty(channelName) || channelFactory == null) {
            PayLogger.error("unknown payment type ! ! !");
            listener.onResult(CHANNEL_SUCCESS, payInfo, "不支持的支付类型");
            return;
        }
        if (channelPay != null) {
            channelPay.reset();
        }
        // Codes sent: 0 on success with an empty message, 1 on error with the channel's message,
        // and 2 on cancel with an empty message.
        channelPay = channelFactory.createComponent(activity, new Handler(Looper.getMainLooper()), channelName, new PayComponent.PayCallback() {
            @Override
            public void onSuccess(String channelName, PayResult payResult) {
                listener.onResult(CHANNEL_NORMAL, payResult, "");
            }

            @Override
            public void onError(String channelName, PayResult payResult, String message) {
                listener.onResult(CHANNEL_SUCCESS, payResult, message);
            }

            @Override
            public void onCanceled(String channelName, PayResult payResult) {
                listener.onResult(CHANNEL_CANCEL, payResult, "");
            }
        });
        channelPay.start(
                payInfo
        );
    }

    public void cancel() {
        if (channelPay != null) {
            channelPay.reset();
        }
    }

    public interface ChannelPayListener {
        void onResult(int code, PayResult payResult, String msg);
    }
}
