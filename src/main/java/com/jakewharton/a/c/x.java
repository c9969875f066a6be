package com.jakewharton.a.c;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.Adapter;

import rx.Observable;

/** Static factory methods for creating {@linkplain Observable observables} for {@linkplain Adapter adapters}. */
public final class x {
  /**
   * T keeps the caller's concrete adapter type in the emitted values. Nothing is observed until
   * subscription.
   */
  @CheckResult @NonNull
  public static <T extends Adapter> Observable<T> a(@NonNull T adapter) {
    com.jakewharton.a.a.b_2.a(adapter, "adapter == null");
    return Observable.create(new c(adapter));
  }

  /**
   * This throws even when called by reflection, so the class is never instantiated.
   */
  private x() {
    throw new AssertionError("No instances.");
  }
}
