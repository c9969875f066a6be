/*
 * Streams a RatingBar's rating as plain Float values. It is wired like u: it calls b_2.a(),
 * installs a listener that forwards only while subscribed, and clears the bar's listener to null
 * when unsubscribed.
 */
package com.jakewharton.a.c;

import android.widget.RatingBar;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class v implements Observable.OnSubscribe<Float> {
  final RatingBar a;

  public v(RatingBar view) {
    this.a = view;
  }

  @Override public void call(final Subscriber<? super Float> subscriber) {
    com.jakewharton.a.a.b_2.a();

    final RatingBar.OnRatingBarChangeListener listener = new RatingBar.OnRatingBarChangeListener() {
      @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (!subscriber.isUnsubscribed()) {
          subscriber.onNext(rating);
        }
      }
    };
    a.setOnRatingBarChangeListener(listener);
    subscriber.add(new MainThreadSubscription() {
      @Override protected void onUnsubscribe() {
        v.this.a.setOnRatingBarChangeListener(null);
      }
    });

    // Emits the current rating first, so a subscriber sees a value without waiting for a change.
    subscriber.onNext(a.getRating());
  }
}
