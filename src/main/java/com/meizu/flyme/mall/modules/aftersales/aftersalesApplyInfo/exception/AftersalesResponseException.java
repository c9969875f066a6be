/*
 * Unchecked exception built from a single detail message and nothing else.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.exception;

public class AftersalesResponseException extends RuntimeException {
    public AftersalesResponseException(String detailMessage) {
        super(detailMessage);
    }
}
