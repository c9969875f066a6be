/*
 * Callback interface that receives an RxLifecycle lifecycle provider as an event.
 */
package com.meizu.flyme.base.presenter;

public interface LifecycleListener {
    void onLifecycleEvent(com.trello.rxlifecycle.LifecycleProvider event);
}
