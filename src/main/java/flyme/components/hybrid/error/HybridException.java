/*
 * Checked base exception for the hybrid bridge; its three constructors pass message and cause
 * straight to Exception.
 */
package flyme.components.hybrid.error;

/**
 * Hybrid 内部的异常父类,用于区分系统内部 error
 */
public class HybridException extends Exception {

    public HybridException(Throwable throwable) {
        super(throwable);
    }

    public HybridException(String detailMessage) {
        super(detailMessage);
    }

    public HybridException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
