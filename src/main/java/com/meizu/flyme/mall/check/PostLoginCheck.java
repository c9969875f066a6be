package com.meizu.flyme.mall.check;

import android.app.Activity;

import com.meizu.flyme.base.ActivityStackManager;
import com.meizu.flyme.base.check.Checker;
import com.meizu.flyme.base.observers.account.AccountChangeObserver;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.push.PushRegistrar;

import rx.Observable;
import rx.Subscriber;

/**
 * Checker whose observable, on each subscription, marks statistics as uploaded, registers for push
 * with the application context and notifies AccountChangeObserver, then emits true and completes.
 * These calls run synchronously on the subscribing thread. isPassed is true only when exactly one
 * activity is on ActivityStackManager's stack. No activity is held, so releaseActivity has nothing
 * to clear.
 */
public class PostLoginCheck implements Checker<Boolean> {

    @Override
    public Observable<Boolean> observeResult() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                StatisticsManager.getInstance().setUploaded(true);
                PushRegistrar.registerPush(MallApplication.getAppContext());
                AccountChangeObserver.getInstance(MallApplication.getAppContext()).onAccountChanged();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public boolean isPassed() {
        return ActivityStackManager.INSTANCE.getActivityCount() == 1;
    }

    @Override
    public void releaseActivity(Activity activity) {

    }
}
