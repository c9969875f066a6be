// Stand-in for the iPayNow WeChat pay plugin, which is not served: a billing service is not
// rebuilt, so every payment answers unpaid, as if the user had cancelled in WeChat.
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.wechatpay.plugin.view.IpaynowLoading;

public class WechatPayPlugin {

    private static WechatPayPlugin instance;

    /**
     * Only a test in this package may set it; no other code does.
     */
    static boolean paid;

    private ReceivePayResult receiver;

    public static synchronized WechatPayPlugin getInstance() {
        if (instance == null) {
            instance = new WechatPayPlugin();
        }
        return instance;
    }

    public void init(Activity activity) {
    }

    public WechatPayPlugin setCustomDialog(IpaynowLoading loading) {
        return this;
    }

    public void setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
    }

    /**
     * The outcome reaches the receiver set at that time, later and on the main thread, like an
     * answer from WeChat.
     */
    public void pay(String payString) {
        final ResponseParams params = paid ? new ResponseParams("00", "", null)
                : new ResponseParams("02", "用户取消", null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (receiver != null) {
                    receiver.onIpaynowTransResult(params);
                }
            }
        });
    }
}
