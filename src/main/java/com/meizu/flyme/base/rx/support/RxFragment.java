/*
 * Fragment base class that republishes each lifecycle callback, from attach to detach, into a
 * BehaviorSubject of FragmentEvent. RxLifecycle transformers returned by bindUntilEvent or
 * bindToLifecycle end subscriptions when the matching event arrives. Setup events are emitted
 * after the super call and teardown events before it. Overrides must call super, or no event
 * reaches subscribers.
 */
package com.meizu.flyme.base.rx.support;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meizu.flyme.base.component.fragment.BaseFragment;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

abstract public class RxFragment extends BaseFragment implements LifecycleProvider {
    /**
     * This subject is the only source of lifecycle(). It replays the latest event to late
     * subscribers, so a binding made after onViewCreated still starts from CREATE_VIEW.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public final @NonNull @CheckResult Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    public final @NonNull @CheckResult <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public @NonNull @CheckResult LifecycleTransformer bindUntilEvent(@NonNull Object event) {
        // The Object overload casts its argument, so any value that is not a FragmentEvent throws
        // ClassCastException.
        return bindUntilEvent((FragmentEvent) event);
    }

    @Override
    public final @NonNull @CheckResult LifecycleTransformer bindToLifecycle() {
        // RxLifecycleAndroid.bindFragment picks the closing event from the latest one. For
        // example, CREATE_VIEW ends at DESTROY_VIEW, START ends at STOP, and ATTACH ends at
        // DETACH.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The view-teardown event goes out before super.onDestroyView, so view-bound streams stop
        // while their views still exist.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
