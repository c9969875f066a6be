package com.meizu.flyme.base.callback;

/**
 * Receives a single value; nothing here restricts null.
 */
public interface ValueCallback<T> {

    void onValue(T value);
}
