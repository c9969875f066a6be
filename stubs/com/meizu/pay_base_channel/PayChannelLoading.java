// Stand-in for the maker's pay channel library (com.meizu.pay_base_channel), which is not served:
// the loading dialog a channel shows while it pays.
package com.meizu.pay_base_channel;

public interface PayChannelLoading {

    void show();

    boolean isShowing();

    void setMessage(String message);

    void dismiss();

    void setCancelable(boolean cancelable);
}
