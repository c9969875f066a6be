/*
 * Abstract presenter that holds page info plus an RxLifecycle provider of fragment events.
 * Subclasses can use the provider through getSubject to tie work to the fragment lifecycle, and
 * must implement onRefreshDone and stop.
 */
package com.meizu.flyme.base.presenter;

import com.meizu.flyme.base.statistics.PageInfo;

public abstract class LifecyclePresenter extends BasePresenter {
    protected com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> subject;

    protected LifecyclePresenter(PageInfo view, com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> subject) {
        super(view);
        this.subject = subject;
    }

    protected com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> getSubject() {
        return subject;
    }

    public abstract void onRefreshDone();

    public abstract void stop();
}
