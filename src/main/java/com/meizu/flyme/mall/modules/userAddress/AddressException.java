/*
 * Unchecked exception that carries a message describing a failed address operation, such as an
 * update with no changes.
 */
package com.meizu.flyme.mall.modules.userAddress;

public class AddressException extends RuntimeException {

    public AddressException(String detailMessage) {
        super(detailMessage);
    }
}
