package com.jakewharton.a.c;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.AbsListView;

import rx.Observable;

/** Static factory methods for creating {@linkplain Observable observables} for {@linkplain AbsListView list view} events. */
public final class w {
  /**
   * The observable is cold: nothing is registered on the view until subscription, and each
   * subscriber gets its own listener.
   */
  @CheckResult @NonNull
  public static Observable<a_2> a(@NonNull AbsListView absListView) {
    com.jakewharton.a.a.b_2.a(absListView, "absListView == null");
    return Observable.create(new b_2(absListView));
  }

  /**
   * This throws even when called by reflection, so the class stays a holder of static methods
   * only.
   */
  private w() {
    throw new AssertionError("No instances.");
  }
}
