package com.jakewharton.a.c;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.AutoCompleteTextView;

import rx.Observable;
import rx.functions.Action1;

/** Static factory methods for creating {@linkplain Observable observables} for {@linkplain AutoCompleteTextView autocomplete text view} events. */
public final class z {
  @CheckResult @NonNull
  public static Observable<d> a(
      @NonNull AutoCompleteTextView view) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    // The observable is cold: the view is not touched until subscription.
    return Observable.create(new o(view));
  }

  /** An action which sets the completion hint for {@code view}. */
  @CheckResult @NonNull
  public static Action1<? super CharSequence> b(
      @NonNull final AutoCompleteTextView view) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    return new Action1<CharSequence>() {
      @Override public void call(CharSequence text) {
        // A null hint is passed straight to the view.
        view.setCompletionHint(text);
      }
    };
  }

  /** An action which sets the threshold for {@code view}. */
  @CheckResult @NonNull
  public static Action1<? super Integer> c(@NonNull final AutoCompleteTextView view) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    return new Action1<Integer>() {
      @Override public void call(Integer threshold) {
        // threshold is unboxed here, so a null Integer throws NullPointerException.
        view.setThreshold(threshold);
      }
    };
  }

  /**
   * This throws even when called by reflection, so the class is never instantiated.
   */
  private z() {
    throw new AssertionError("No instances.");
  }
}
