/*
 * Subtype of HybridException for format failures; each constructor forwards its message and cause
 * unchanged, so callers can catch either type.
 */
package com.meizu.open.pay.hybrid.error;

public class HybridFormatException extends HybridException {

    public HybridFormatException(String detailMessage) {
        super(detailMessage);
    }

    public HybridFormatException(Throwable cause) {
        super(cause);
    }

    public HybridFormatException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
