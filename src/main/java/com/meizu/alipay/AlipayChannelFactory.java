/*
 * Makes Alipay available as a payment channel. init() logs and registers a new instance with
 * PayChannelManager, and createComponent builds a fresh AlipayClient for each payment from the
 * given activity, handler, id and callback.
 */
package com.meizu.alipay;

import android.app.Activity;
import android.os.Handler;

import com.meizu.pay_base_channel.PayChannelFactory;
import com.meizu.pay_base_channel.PayChannelLogger;
import com.meizu.pay_base_channel.PayChannelManager;
import com.meizu.pay_base_channel.PayComponent;

public class AlipayChannelFactory implements PayChannelFactory {

    public static void init() {
        PayChannelLogger.info("alipay factory init");
        PayChannelManager.registerFactory(new AlipayChannelFactory());
    }

    @Override
    public PayComponent createComponent(Activity activity, Handler handler, String payId, PayComponent.PayCallback callback) {
        return new AlipayClient(activity, handler, callback, payId);
    }

    @Override
    public String getChannelName() {
        // Fixed channel name reported to the manager through getChannelName.
        return "WAP_CLIENTALIPAY";
    }
}
