/*
 * Unchecked exception with just a message; methods may throw it undeclared.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.exception;

public class AftersalesDataException extends RuntimeException {

    public AftersalesDataException(String detailMessage) {
        super(detailMessage);
    }
}
