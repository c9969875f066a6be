/*
 * Unchecked exception holding only a detail message, so throwers need not declare it.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.exception;

public class AftersalesApplyException extends RuntimeException {

    public AftersalesApplyException(String detailMessage) {
        super(detailMessage);
    }
}
