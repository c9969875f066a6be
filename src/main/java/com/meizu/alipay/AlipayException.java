/*
 * Checked exception whose message AlipayClient logs and reports as the payment error.
 */
package com.meizu.alipay;

public class AlipayException extends Exception {

    private static final long serialVersionUID = 1L;

    AlipayException(String msg) {
        super(msg);
    }

}
