package com.meizu.account.pay;

/**
 * Result callback used by the deprecated PayOrder-based pay overload.
 */
public interface PayResultListener {

    /**
     * 支付结果回调
     *
     * @param status 支付结果
     * @param payOrder 支付订单
     * @param extraMsg 额外信息，出现异常时，用来存储异常信息
     */
    public void onPayResult(int status, PayOrder payOrder, String extraMsg);
}
