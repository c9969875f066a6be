/*
 * Runtime exception whose only state is the message passed to it.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.exception;

public class AftersalesRequestException extends RuntimeException {

    public AftersalesRequestException(String detailMessage) {
        super(detailMessage);
    }
}
