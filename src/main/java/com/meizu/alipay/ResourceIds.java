/*
 * Holds Android string resource ids as int constants. AlipayHelper and AlipayResult pass the
 * alipay_ entries to Context.getString, so each value must equal the id the built app gives that
 * string.
 */
package com.meizu.alipay;

public final class ResourceIds {

    public final static class StringResources {
        public static final int pay_base_channel_access_server_error = 2131296455;
        public static final int pay_base_channel_pay_fail = 2131296456;
        public static final int pay_base_channel_pay_success = 2131296457;
        public static final int pay_base_channel_pay_unknown_error = 2131296458;
        public static final int alipay_data_exception = 2131296440;
        public static final int alipay_network_request_error = 2131296441;
        public static final int alipay_server_error = 2131296442;
        public static final int alipay_unknown_error = 2131296443;
    }
}
