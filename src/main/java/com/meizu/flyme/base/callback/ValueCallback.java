/*
 * Generic callback that hands a single value of type T to its implementer.
 */
package com.meizu.flyme.base.callback;

public interface ValueCallback<T> {

    void setPresenter(T value);
}
