/*
 * Integer string-resource ids for payment result texts, passed to Context.getString by
 * NowpayResult and NowpayComponentHelper.
 */
package com.meizu.nowpay_sdk_wrapper;

public final class NowpayResources {

    public static final class PayStrings {
        public static final int pay_base_channel_access_server_error = 2131296455;
        public static final int pay_base_channel_pay_fail = 2131296456;
        public static final int pay_base_channel_pay_success = 2131296457;
        public static final int pay_base_channel_pay_unknown_error = 2131296458;

    }

}
