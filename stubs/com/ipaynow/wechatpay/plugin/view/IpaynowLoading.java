// Stand-in for the iPayNow WeChat pay plugin, which is not served: the loading dialog an app may
// hand to it.
package com.ipaynow.wechatpay.plugin.view;

public interface IpaynowLoading {

    void setLoadingMsg(String message);

    Object show();

    boolean isShowing();

    void dismiss();
}
