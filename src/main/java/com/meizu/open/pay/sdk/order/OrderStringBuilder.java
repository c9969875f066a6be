/*
 * Serialises a PayOrder into a query-style string of ten key=value pairs joined by '&', in a fixed
 * order from partner to pay_accounts. Every key is always written. A null or empty getter result
 * becomes an empty value, and other values are appended unchanged.
 */
package com.meizu.open.pay.sdk.order;

import android.text.TextUtils;

import com.meizu.account.pay.PayOrder;

public class OrderStringBuilder {
	
	private static final String PARTNER_KEY = "partner";
	private static final String SUBJECT_KEY = "subject";
	private static final String TOTAL_FEE_KEY = "total_fee";
	private static final String OUT_TRADE_NO_KEY = "out_trade_no";
	private static final String NOTIFY_URL_KEY = "notify_url";
	private static final String BODY_KEY = "body";
	private static final String EXT_CONTENT_KEY = "ext_content";
	private static final String SIGN_KEY = "sign";
	private static final String SIGN_TYPE_KEY = "sign_type";
	private static final String PAY_ACCOUNTS_KEY = "pay_accounts";

	/**
	 * For example, an order with only partner "p1" set yields
	 * "partner=p1&subject=&total_fee=&out_trade_no=&notify_url=&body=&ext_content=&sign=&sign_type=&pay_accounts=".
	 */
	public static String buildQueryString(PayOrder order) {
		
		StringBuilder orderString = new StringBuilder();

	    orderString.append(PARTNER_KEY).append("=").append(nullToEmpty(order.getPartner()));
	    orderString.append("&");

	    orderString.append(SUBJECT_KEY).append("=").append(nullToEmpty(order.getSubject()));
	    orderString.append("&");

	    orderString.append(TOTAL_FEE_KEY).append("=").append(nullToEmpty(order.getTotalFee()));
	    orderString.append("&");
	    
	    orderString.append(OUT_TRADE_NO_KEY).append("=").append(nullToEmpty(order.getOutTradeNo()));
	    orderString.append("&");
	    
	    orderString.append(NOTIFY_URL_KEY).append("=").append(nullToEmpty(order.getNotifyUrl()));
	    orderString.append("&");
	    
	    orderString.append(BODY_KEY).append("=").append(nullToEmpty(order.getBody()));
	    orderString.append("&");
	    
	    orderString.append(EXT_CONTENT_KEY).append("=").append(nullToEmpty(order.getExtContent()));
	    orderString.append("&");
	    
	    orderString.append(SIGN_KEY).append("=").append(nullToEmpty(order.getSign()));
	    orderString.append("&");
	    
	    orderString.append(SIGN_TYPE_KEY).append("=").append(nullToEmpty(order.getSignType()));
	    orderString.append("&");
	    
	    // The last pair has no trailing '&', so the string never ends with a separator.
	    orderString.append(PAY_ACCOUNTS_KEY).append("=").append(nullToEmpty(order.getPayAccounts()));

	    return orderString.toString();
	}
    
    /**
     * TextUtils.isEmpty is true for both null and "", so either becomes "" and no "null" text
     * reaches the output.
     */
    private static String nullToEmpty(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

}
