/*
 * SchedulerProvider that returns Schedulers.immediate() for all three roles. Any work scheduled
 * through it therefore runs synchronously on the calling thread, in the order it is scheduled,
 * with no thread hops.
 */
package com.meizu.flyme.base.rx.scheduler;

import android.support.annotation.NonNull;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Delegates the lambda/action to be run immediately in current thread.
 */
public class ImmediateSchedulerProvider implements SchedulerProvider {

    @Override
    @NonNull
    public Scheduler computationScheduler() {
        return Schedulers.immediate();
    }

    @Override
    @NonNull
    public Scheduler ioScheduler() {
        return Schedulers.immediate();
    }

    @Override
    @NonNull
    public Scheduler mainThreadScheduler() {
        return Schedulers.immediate();
    }
}
