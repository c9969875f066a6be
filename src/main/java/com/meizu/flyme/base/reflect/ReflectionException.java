package com.meizu.flyme.base.reflect;

/**
 * This exception is thrown when a reflection error is caught.
 * This exception extends {@link RuntimeException} so it is unchecked.
 */
public class ReflectionException extends RuntimeException {
    /**
     * A fixed serialVersionUID keeps the serialized form stable when this class changes.
     */
    private static final long serialVersionUID = -6213149635297151442L;

    /**
     * Constructor with a message denoting it reason of being.
     * @param msg the message for this exception
     */
    public ReflectionException(String msg) {
        super(msg);
    }

    /**
     * Constructor with a message denoting its reason and the
     * {@link Throwable} that caused it (might be null)
     * @param msg the message for this exception
     * @param t the throwable causing this exception (or null)
     */
    public ReflectionException(String msg, Throwable t) {
        super(msg, t);
    }

    /**
     * Carries neither message nor cause; getMessage() returns null.
     */
    public ReflectionException() {
        super();
    }

    /**
     * Constructor with only a throwable that causes it
     * @param t the throwable causing this exception
     */
    public ReflectionException(Throwable t) {
        // RuntimeException(Throwable) sets the message to t.toString(), or to null when t is null.
        super(t);
    }
}
