/*
 * Activity base class that republishes each of its lifecycle callbacks into a BehaviorSubject.
 * RxLifecycle transformers use that stream to end subscriptions automatically. Callers pick an
 * explicit end event with bindUntilEvent, or let bindToLifecycle choose the opposite of the latest
 * event. Subclasses overriding the callbacks must call super, or the events are never emitted.
 */
package com.meizu.flyme.base.rx.support;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meizu.flyme.base.component.activity.BaseActivity;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * An activity that publishes its lifecycle events as {@link ActivityEvent}s.
 */
abstract public class RxAppCompatActivity extends BaseActivity implements LifecycleProvider {

    /**
     * A BehaviorSubject replays the most recent event to each new subscriber, so a transformer
     * created mid-life still knows the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public final @NonNull @CheckResult Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public @NonNull @CheckResult LifecycleTransformer bindUntilEvent(@NonNull Object event) {
        // The generic interface overload casts its argument, so passing anything other than an
        // ActivityEvent throws ClassCastException.
        return bindUntilEvent((ActivityEvent) event);
    }

    @Override
    public final @NonNull @CheckResult LifecycleTransformer bindToLifecycle() {
        // RxLifecycleAndroid maps the latest event to the one that ends the binding. For example,
        // a binding made after RESUME ends at PAUSE, and one made after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // Teardown events are emitted before super runs, so bound streams unsubscribe while the
        // activity is still in its earlier state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
