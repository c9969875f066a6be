/*
 * Production SchedulerProvider, kept as one lazily created instance per process. It hands out
 * RxJava's shared computation and io thread pools and the Android main-thread scheduler, so code
 * written against the interface gets real threading.
 */
package com.meizu.flyme.base.rx.scheduler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lazily created singleton.
 */
public class DefaultSchedulerProvider implements SchedulerProvider {

    @Nullable
    private static DefaultSchedulerProvider instance;

    private DefaultSchedulerProvider() {

    }

    /**
     * The method is synchronized so that two threads making the first call at the same time still
     * create only one instance.
     */
    public static synchronized DefaultSchedulerProvider getInstance() {
        if (instance == null) {
            instance = new DefaultSchedulerProvider();
        }
        return instance;
    }

    @Override
    @NonNull
    public Scheduler computationScheduler() {
        return Schedulers.computation();
    }

    @Override
    @NonNull
    public Scheduler ioScheduler() {
        return Schedulers.io();
    }

    @Override
    @NonNull
    public Scheduler mainThreadScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
