/*
 * Adapts a WaitProgressDialog to the PayChannelLoading interface. Each call is forwarded unchanged
 * to the single dialog built from the given context in the constructor, so show, setMessage,
 * setCancelable and dismiss all act on that one instance.
 */
package com.meizu.open.pay.base.ui;

import android.content.Context;

import com.meizu.pay_base_channel.PayChannelLoading;

public class OpenPayChannelLoading implements PayChannelLoading {
    private WaitProgressDialog dialog;

    public OpenPayChannelLoading(Context context) {
        dialog = new WaitProgressDialog(context);
    }


    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
