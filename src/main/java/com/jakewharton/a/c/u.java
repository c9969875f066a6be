/*
 * Turns rating changes on a RatingBar into a stream of t values, each built from the bar, the
 * rating and the fromUser flag. On subscribe it calls b_2.a(), then installs a listener that
 * forwards changes only while subscribed. It then registers a subscription that clears the
 * listener on unsubscribe.
 */
package com.jakewharton.a.c;

import android.widget.RatingBar;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class u implements Observable.OnSubscribe<t> {
  final RatingBar a;

  public u(RatingBar view) {
    this.a = view;
  }

  @Override public void call(final Subscriber<? super t> subscriber) {
    com.jakewharton.a.a.b_2.a();

    final RatingBar.OnRatingBarChangeListener listener = new RatingBar.OnRatingBarChangeListener() {
      @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (!subscriber.isUnsubscribed()) {
          subscriber.onNext(t.a(ratingBar, rating, fromUser));
        }
      }
    };
    a.setOnRatingBarChangeListener(listener);
    subscriber.add(new MainThreadSubscription() {
      @Override protected void onUnsubscribe() {
        u.this.a.setOnRatingBarChangeListener(null);
      }
    });

    // Emits the current rating once at subscribe time with fromUser false, so a subscriber gets a
    // value before any change happens.
    subscriber.onNext(t.a(a, a.getRating(), false));
  }
}
