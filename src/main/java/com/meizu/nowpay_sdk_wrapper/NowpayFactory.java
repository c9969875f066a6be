/*
 * Registers this payment channel with PayChannelManager under the name NOWPAY; after init, the
 * manager can ask it for a NowpayWxClient for each payment.
 */
package com.meizu.nowpay_sdk_wrapper;

import android.app.Activity;
import android.os.Handler;

import com.meizu.pay_base_channel.PayChannelFactory;
import com.meizu.pay_base_channel.PayChannelLogger;
import com.meizu.pay_base_channel.PayChannelManager;
import com.meizu.pay_base_channel.PayComponent;

public class NowpayFactory implements PayChannelFactory {

    public static void init() {
        PayChannelLogger.info("nowpay factory init");
        PayChannelManager.registerFactory(new NowpayFactory());
    }

    @Override
    public PayComponent createComponent(Activity activity, Handler handler, String payId, PayComponent.PayCallback callback) {
        // The client's constructor takes the callback before payId, the reverse of this method's
        // parameter order.
        return new NowpayWxClient(activity, handler, callback, payId);
    }

    @Override
    public String getChannelName() {
        return "NOWPAY";
    }
}
