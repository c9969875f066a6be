// Stand-in for the maker's pay channel library (com.meizu.pay_base_channel), which is not served:
// the order a channel pays, handed back with the channel's answer.
package com.meizu.pay_base_channel;

public class PayResult {

    public String orderId;
    /**
     * The channel's own pay string, e.g. the query Alipay's PayTask takes.
     */
    public String payInfo;
    public String channelName;

    public PayResult(String orderId, String payInfo, String channelName) {
        this.orderId = orderId;
        this.payInfo = payInfo;
        this.channelName = channelName;
    }
}
