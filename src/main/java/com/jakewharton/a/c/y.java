/*
 * Builds observables and one action for AdapterView events. Each factory null-checks its arguments
 * through b_2.a and passes a new k, n, f, e, i or h instance to Observable.create. The
 * one-argument e and f overloads take a default from a_2 and delegate to the two-argument a
 * overloads, which also check the handler.
 */
package com.jakewharton.a.c;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.Adapter;
import android.widget.AdapterView;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/** Static factory methods for creating {@linkplain Observable observables} for {@linkplain AdapterView adapter view} events. */
public final class y {
  @CheckResult @NonNull
  public static <T extends Adapter> Observable<Integer> a(@NonNull AdapterView<T> view) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    return Observable.create(new k(view));
  }

  @CheckResult @NonNull
  public static <T extends Adapter> Observable<m> b(
      @NonNull AdapterView<T> view) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    return Observable.create(new n(view));
  }

  @CheckResult @NonNull
  public static <T extends Adapter> Observable<Integer> c(@NonNull AdapterView<T> view) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    return Observable.create(new f(view));
  }

  @CheckResult @NonNull
  public static <T extends Adapter> Observable<d>
  d(@NonNull AdapterView<T> view) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    return Observable.create(new e(view));
  }

  /** Delegates to {@link #a(AdapterView, Func0)} with the shared default handler. */
  @CheckResult @NonNull
  public static <T extends Adapter> Observable<Integer> e(
      @NonNull AdapterView<T> view) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    // The view is checked here and again in the delegate. a_2.a is supplied as the Func0 handler,
    // so callers of e never pass one.
    return a(view, com.jakewharton.a.a.a_2.a);
  }

  @CheckResult @NonNull
  public static <T extends Adapter> Observable<Integer> a(@NonNull AdapterView<T> view,
      @NonNull Func0<Boolean> handled) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    com.jakewharton.a.a.b_2.a(handled, "handled == null");
    return Observable.create(new i(view, handled));
  }

  /** Delegates to {@link #a(AdapterView, Func1)} with the shared default handler. */
  @CheckResult @NonNull
  public static <T extends Adapter> Observable<g> f(
      @NonNull AdapterView<T> view) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    // Same pattern as e: a_2.b becomes the Func1 handler passed on to the two-argument overload.
    return a(view, com.jakewharton.a.a.a_2.b);
  }

  @CheckResult @NonNull
  public static <T extends Adapter> Observable<g> a(
      @NonNull AdapterView<T> view, @NonNull Func1<? super g, Boolean> handled) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    com.jakewharton.a.a.b_2.a(handled, "handled == null");
    return Observable.create(new h(view, handled));
  }

  /** An action which sets the selection for {@code view}. */
  @CheckResult @NonNull
  public static <T extends Adapter> Action1<? super Integer> g(
      @NonNull final AdapterView<T> view) {
    com.jakewharton.a.a.b_2.a(view, "view == null");
    return new Action1<Integer>() {
      @Override public void call(Integer position) {
        // The Integer is unboxed here, so a null emitted position throws NullPointerException
        // instead of being passed to setSelection.
        view.setSelection(position);
      }
    };
  }

  private y() {
    // Throwing also stops instantiation through reflection, so this class only serves its static
    // methods.
    throw new AssertionError("No instances.");
  }
}
