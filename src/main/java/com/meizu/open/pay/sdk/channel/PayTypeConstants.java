/*
 * Channel names as reported by PayChannelManager.getChannelNames; PayChannel and PayParamResolver
 * test set membership against these exact strings.
 */
package com.meizu.open.pay.sdk.channel;

public class PayTypeConstants {

	public static final String WEIXIN_TYPE = "WEIXIN";
	public static final String NOWPAY_TYPE = "NOWPAY";
	public static final String ALIPAY_WAP_CLIENT = "WAP_CLIENTALIPAY";
	public static final String PAYECO_TYPE = "PAYECO";
    public static final String UNION_PAY_CLIENT_TYPE = "UNION_PAY_CLIENT";
    public static final String UPAY3_TYPE = "UPAY3";
}
