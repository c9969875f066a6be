// Stand-in for Alipay's client SDK (com.alipay.sdk.app.PayTask), which is not served: a billing
// service is not rebuilt, so every payment answers unpaid, as if the user had left the cashier.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * Only a test in this package may set it; no other code does.
     */
    static boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * Answers in Alipay's result format: 9000 paid, 6001 cancelled by the user.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
