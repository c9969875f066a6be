package com.meizu.flyme.base.rx.scheduler;

import android.support.annotation.NonNull;

import rx.Scheduler;

/**
 * The contract to provide custom scheduling for RxJava
 */
public interface SchedulerProvider {

    /**
     * Scheduler for computationally intensive work.
     */
    @NonNull
    Scheduler computationScheduler();

    /**
     * Scheduler for I/O intensive work.
     */
    @NonNull
    Scheduler ioScheduler();

    /**
     * Main UI thread.
     */
    @NonNull
    Scheduler mainThreadScheduler();
}
