// Stand-in for the maker's pay channel library (com.meizu.pay_base_channel), which is not served:
// a factory that creates the component paying through one channel.
package com.meizu.pay_base_channel;

import android.app.Activity;
import android.os.Handler;

public interface PayChannelFactory {

    PayComponent createComponent(Activity activity, Handler handler, String payId, PayComponent.PayCallback callback);

    /**
     * The key the factory is registered under in PayChannelManager.
     */
    String getChannelName();
}
