/*
 * Turns clicks on a fixed set of views into an Rx stream of null events. The constructor captures
 * the views, each subscription puts one shared click listener on all of them, and unsubscribing on
 * the main thread removes those listeners and empties the list.
 */
package com.meizu.flyme.mall.modules.article.detail.click;

import android.view.View;

import com.meizu.flyme.base.annotation.Preconditions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public final class ViewClickOnSubscribe implements Observable.OnSubscribe<Void> {
    final List<View> views = new ArrayList<>();

    public ViewClickOnSubscribe(View ...views) {
        for (int i = 0, length = views.length; i < length; i++) {
            this.views.add(views[i]);
        }
    }

    @Override public void call(final Subscriber<? super Void> subscriber) {
        // Subscription is checked to be on the UI thread, because the listeners are set on the
        // views directly.
        Preconditions.checkUiThread();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            }
        };

        for (View view : views) {
            view.setOnClickListener(listener);
        }

        subscriber.add(new MainThreadSubscription() {
            @Override protected void onUnsubscribe() {
                for (View view : views) {
                    view.setOnClickListener(null);
                }
                // Once the list is cleared, a later subscription to the same instance attaches to
                // no views and never emits.
                views.clear();
            }
        });
    }
}
