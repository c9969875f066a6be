/*
 * Adapts the plugin's loading-view interface onto a PayChannelLoading dialog from
 * PayChannelManager's builder. The message is kept in a field so it survives recreation.
 * setLoadingMsg updates a visible dialog at once and otherwise waits for the next show, which
 * always builds a fresh, non-cancelable dialog.
 */
package com.meizu.nowpay_sdk_wrapper;

import android.content.Context;

import com.ipaynow.wechatpay.plugin.view.IpaynowLoading;
import com.meizu.pay_base_channel.PayChannelLoading;
import com.meizu.pay_base_channel.PayChannelManager;

public class NowpayLoading implements IpaynowLoading {
    private Context context;
    private PayChannelLoading dialog;
    private String message;

    public NowpayLoading(Context context){
        this.context = context;
    }

    @Override
    public void setLoadingMsg(String message) {
        this.message = message;
        if(dialog != null && dialog.isShowing()) {
            dialog.setMessage(this.message);
        }
    }

    @Override
    public Object show() {
        recreateDialog();
        dialog.show();
        return dialog;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void recreateDialog() {
        if(dialog != null) {
            // Any previous dialog is dismissed first, so repeated show calls leave only one
            // visible dialog.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = PayChannelManager.getProgressDialogBuilder().create(context);
        dialog.setCancelable(false);
        dialog.setMessage(message);
    }
}
