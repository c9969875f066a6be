package com.meizu.account.pay;

/**
 * Codes reported to the pay callbacks.
 */
public class PayErrorCodes {

    /**
     * The system pay service reports its errors in the codes the callbacks take.
     */
    public static int fromServiceCode(int serviceCode) {
        return serviceCode;
    }
}
