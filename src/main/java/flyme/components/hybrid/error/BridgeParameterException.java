/*
 * Thrown when a JavaScript call's argument cannot be bound to a bridge method parameter; passes
 * message and cause up.
 */
package flyme.components.hybrid.error;

public class BridgeParameterException extends HybridException {

    public BridgeParameterException(String detailMessage) {
        super(detailMessage);
    }

    public BridgeParameterException(Throwable throwable) {
        super(throwable);
    }

    public BridgeParameterException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
