/*
 * Runs the update check at most once a day, with TAG as its preference key. doCheck subscribes on
 * the main thread to a stream that calls the update library's checkUpdate and emits its answer as
 * a Message. A Message flagged MSG_UPDATE_AVAILABLE shows the library's update dialog if the
 * activity is still valid, and errors are only logged.
 */
package com.meizu.flyme.base.check;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.update.UpdateInfo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 检查更新
 *
 */
public class UpdateCheck extends IntervalCheck {

    public static final String TAG = "CheckUpdate";
    public static final int MSG_UPDATE_AVAILABLE = 0x10001;
    public Activity activity;
    private Subscriber updateSubscriber;

    public UpdateCheck(Activity activity) {
        super(TAG, ONE_DAY_MILLIS);
        this.activity = activity;
    }

    @Override
    protected void doCheck() {
        // The work goes to the main-thread scheduler and the answer comes through the library
        // callback, so the interval check's true does not depend on whether an update exists.
        Observable.create(new Observable.OnSubscribe<Message>() {
            @Override
            public void call(Subscriber<? super Message> subscriber) {
                checkSubscribe(subscriber);
            }

            public void checkSubscribe(Subscriber<? super Message> subscriber) {
                // Kept so the library callback and releaseActivity can reach the subscriber.
                UpdateCheck.this.updateSubscriber = subscriber;
                requestUpdate();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                        handleMessage(msg);
                    }

                    public void handleMessage(Message msg) {
                        // The answer may arrive after the activity has gone, so the dialog is
                        // shown only while it is still valid.
                        if (ActivityUtils.isActivityValid(activity)) {
                            switch (msg.what) {
                                case MSG_UPDATE_AVAILABLE:
                                    UpdateInfo info = (UpdateInfo) msg.obj;
                                    com.meizu.update.component.UpdateManager.showUpdateDialog(activity, info);
                                    break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }

                    public void logError(Throwable throwable) {
                        Log.e(TAG, "update check failed", throwable);
                    }
                });
    }

    private void requestUpdate() {
        com.meizu.update.component.UpdateManager.checkUpdate(activity, new com.meizu.update.component.UpdateCallback() {
            @Override
            public void onResult(int code, UpdateInfo info) {
                // A new Message has what 0, so any answer other than code 0 with an existing
                // update matches no case in handleMessage and shows nothing.
                Message msg = new Message();
                switch (code) {
                    case 0:
                        if (info.mExistsUpdate) {
                            msg.what = MSG_UPDATE_AVAILABLE;
                            msg.obj = info;
                        }
                        break;
                }
                // Emits exactly one Message and then completes, which ends the update stream.
                if (updateSubscriber != null) {
                    updateSubscriber.onNext(msg);
                    updateSubscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public void releaseActivity(Activity activity) {
        // Releases the interval check's subscriber first, then unsubscribes the update stream,
        // which stays open until checkUpdate has answered.
        super.releaseActivity(activity);
        if(updateSubscriber != null && !updateSubscriber.isUnsubscribed()) {
            updateSubscriber.unsubscribe();
        }
    }
}
