/*
 * Checked exception for the hybrid layer that passes a message, a cause, or both straight to
 * Exception.
 */
package com.meizu.open.pay.hybrid.error;

public class HybridException extends Exception {
    public HybridException(Throwable cause) {
        super(cause);
    }

    public HybridException(String detailMessage) {
        super(detailMessage);
    }

    public HybridException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
