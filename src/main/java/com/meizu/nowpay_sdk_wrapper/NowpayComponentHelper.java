/*
 * Bridges the payment plugin singleton to three abstract outcome hooks. pay configures the plugin
 * with the activity, a NowpayLoading dialog and this object as result receiver, then starts the
 * payment. The result arrives in onIpaynowTransResult, where NowpayResult classifies it and it is
 * forwarded to onPaySuccess, onPayCancelled or onPayFailed. release clears the dialog and receiver
 * set by pay and drops the plugin reference.
 */
package com.meizu.nowpay_sdk_wrapper;

import android.app.Activity;

import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.meizu.pay_base_channel.PayChannelLogger;

abstract class NowpayComponentHelper implements ReceivePayResult {
    private static final String TAG = "NowpayComponentHelper";
    private Activity activity;
    private WechatPayPlugin wechatPayPlugin;

    NowpayComponentHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(String payString) {
        PayChannelLogger.warn(TAG, "init nowpay instance");
        wechatPayPlugin = WechatPayPlugin.getInstance();
        wechatPayPlugin.init(activity);
        // setCustomDialog returns the plugin, so the receiver is set on the same object within one
        // chain.
        wechatPayPlugin.setCustomDialog(new NowpayLoading(activity)).setCallResultReceiver(this);
        wechatPayPlugin.pay(payString);
    }

    public void release() {
        // Calling release twice or before pay does nothing, because the reference is then null.
        if (wechatPayPlugin != null) {
            PayChannelLogger.warn(TAG, "release nowpay instance");
            wechatPayPlugin.setCustomDialog(null).setCallResultReceiver(null);
            wechatPayPlugin = null;
        }
    }

    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        if (responseParams == null) {
            PayChannelLogger.error(TAG, "onIpaynowTransResult result ResponseParams is null!");
            // A null result is reported as a failure with code -1 and the generic unknown-error
            // text.
            onPayFailed("-1", activity.getString(NowpayResources.PayStrings.pay_base_channel_pay_unknown_error));
        } else {
            new NowpayResult(responseParams.respCode, responseParams.respMsg, responseParams.errorCode)
                    .notifyResult(activity, new NowpayResult.PayResultListener() {
                @Override
                public void onSuccess(String message) {
                    onPaySuccess(message);
                }

                @Override
                public void onCancel() {
                    onPayCancelled();
                }

                @Override
                public void onFailure(String error, String message) {
                    onPayFailed(error, message);
                }
            });
        }
    }

    protected abstract void onPaySuccess(String message);
    protected abstract void onPayFailed(String error, String message);
    protected abstract void onPayCancelled();
}
