/*
 * Pairs each payment channel with a readable name and a short code, and builds a pipe-separated
 * list of codes for the channels whose names PayChannelManager currently reports. PayParamResolver
 * returns that list for its available pay type key.
 */
package com.meizu.open.pay.sdk.channel;

import java.util.Set;

public enum PayChannel {

    WEIXIN("weixin", "wx"),
    ALIPAY("alipay", "ap"),
    BANKCARD("bank_card", "bc"),
    UNIONPAY("unionpay", "up"),
	SMS("phone_charge", "sms"),
	RECHARGE_CARD("charge_card", "cc");
	
    /**
     * Readable channel name; buildAvailablePayTypes emits the code, not this.
     */
    private String name;
    private String code;

    private PayChannel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }
    
    public String getCode() {
		return code;
	}
    
    
    private static boolean contains(PayChannel channel, PayChannel[] channels) {
		boolean contained;
		if(channels != null) {
			contained = false;
			for(PayChannel payChannel : channels) {
				if(payChannel.equals(channel)) {
					contained = true;
					break;
				}
			}
		} else {
			contained = false;
		}
		return contained;
	}
	
    public static PayChannel[] getAllChannels() {
		PayChannel[] channels = null;
		return channels;
	}

	/**
	 * Codes are appended in a fixed order, each prefixed with '|', and the first character is then
	 * dropped. For example, names {NOWPAY, UPAY3} give "|wx|sms|cc" and then "wx|sms|cc". An empty
	 * name set gives "".
	 */
	public static String buildAvailablePayTypes() {
		String availablePayType = "";
        Set<String> channelNames = com.meizu.pay_base_channel.PayChannelManager.getChannelNames();
        // Either the WEIXIN or the NOWPAY channel name enables the same wx code, so it is written
        // at most once.
        if (channelNames.contains(PayTypeConstants.WEIXIN_TYPE) || channelNames.contains(PayTypeConstants.NOWPAY_TYPE)) {
            availablePayType += "|" + PayChannel.WEIXIN.getCode();
        }
        if (channelNames.contains(PayTypeConstants.ALIPAY_WAP_CLIENT)) {
            availablePayType += "|" + PayChannel.ALIPAY.getCode();
        }
        if (channelNames.contains(PayTypeConstants.PAYECO_TYPE)) {
            availablePayType += "|" + PayChannel.BANKCARD.getCode();
        }
        if (channelNames.contains(PayTypeConstants.UNION_PAY_CLIENT_TYPE)) {
            availablePayType += "|" + PayChannel.UNIONPAY.getCode();
        }
        // A single UPAY3 name adds two codes, sms and cc.
        if (channelNames.contains(PayTypeConstants.UPAY3_TYPE)) {
            availablePayType += "|" + PayChannel.SMS.getCode();
            availablePayType += "|" + PayChannel.RECHARGE_CARD.getCode();
        }
		
		// strip the leading separator
		if (availablePayType.length() >= 1) {
            availablePayType = availablePayType.substring(1);
        }
        
		return availablePayType;
	}
    
}
