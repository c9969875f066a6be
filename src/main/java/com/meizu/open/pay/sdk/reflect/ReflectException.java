/*
 * Unchecked exception that Reflector throws for lookup, access and invocation failures, usually
 * with the checked exception as its cause, so callers need no throws clauses.
 */
package com.meizu.open.pay.sdk.reflect;

public class ReflectException extends RuntimeException {
    /**
	 * Declare to generate serial version UID
	 */
	private static final long serialVersionUID = -6213149635297151442L;
	public ReflectException(String message) {
        super(message);
    }
    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
    public ReflectException() {
        super();
    }
    public ReflectException(Throwable cause) {
        super(cause);
    }
}
