/*
 * Base for checks that run at most once per interval, tracked by a timestamp stored under key in
 * the "check" preferences. isPassed decides whether the check is due. Subscribing to observeResult
 * runs the subclass's doCheck, records the current time, then emits true and completes.
 */
package com.meizu.flyme.base.check;

import android.app.Activity;

import com.meizu.flyme.base.ActivityStackManager;
import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.mall.MallApplication;

import rx.Observable;
import rx.Subscriber;

/**
 * 检测检测是否已经超过间隔时间
 *
 */
public abstract class IntervalCheck implements Checker<Boolean> {

    public static final String PREFS_NAME = "check";
    /** 1天的毫秒数 */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private String key;
    private long intervalMillis;
    /**
     * Kept so releaseActivity can unsubscribe the current subscriber.
     */
    private Subscriber subscriber;

    public IntervalCheck(String key, long intervalMillis) {
        this.key = key;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final Observable<Boolean> observeResult() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                checkSubscribe(subscriber);
            }

            public void checkSubscribe(Subscriber<? super Boolean> subscriber) {
                IntervalCheck.this.subscriber = subscriber;
                // doCheck runs before the timestamp is written and before true is emitted, so only
                // its synchronous part comes before the result.
                doCheck();
                SpManager.getInstance(MallApplication.getAppContext(), PREFS_NAME)
                        .getEditor()
                        .putLong(key, System.currentTimeMillis())
                        .apply();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    protected abstract void doCheck();

    @Override
    public boolean isPassed() {
        // With exactly one activity on the stack the check is always due, whatever the stored
        // time.
        if (ActivityStackManager.INSTANCE.getActivityCount() == 1) {
            return true;
        }
        long lastTime = SpManager.getInstance(MallApplication.getAppContext(), PREFS_NAME).getPrefs()
                .getLong(key, 0);
        long currTime = System.currentTimeMillis();
        // A missing timestamp reads as 0 and is not due, so a first run happens only through the
        // single-activity case. For example, with a one-day interval, 86,400,001 ms since the last
        // run is due and exactly 86,400,000 ms is not.
        return (lastTime != 0) && (currTime - lastTime) > intervalMillis;
    }

    @Override
    public void releaseActivity(Activity activity) {
        if(subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }
}
