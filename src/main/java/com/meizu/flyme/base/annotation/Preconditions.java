/*
 * Static checks that throw where they are called. A null reference raises NullPointerException,
 * and otherwise the reference is returned so the check fits inline in an assignment. Calls made
 * off the main thread raise IllegalStateException.
 */
package com.meizu.flyme.base.annotation;

import android.os.Looper;

/**
 * Argument and thread checks that fail fast with the usual runtime exceptions.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkUiThread() {
        // Compares loopers, so a background thread that has no Looper at all also fails.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }
}
