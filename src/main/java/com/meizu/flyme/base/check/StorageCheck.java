/*
 * Warns about low internal storage at start-up. One shared instance, handed out by getInstance, is
 * rebound to the newest activity and checks the usable space of the application's files directory
 * on the main thread. With enough space the result stream emits true at once. Otherwise it shows a
 * dialog that back and outside touches cannot close, and emits true only when a button is pressed;
 * the OK button also finishes activities through the stack manager.
 */
package com.meizu.flyme.base.check;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import com.meizu.flyme.base.ActivityStackManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v7.app.AlertDialog;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 检查存储空间
 *
 */
public class StorageCheck implements Checker<Boolean> {
    public static final String TAG = "CheckStorage";
    /** 可用空间低于该值时提示空间不足 */
    public static final long MIN_USABLE_SPACE = 10 * 1000L;
    private AlertDialog dialog;
    private Subscriber subscriber;
    private Activity activity;
    /**
     * Shared by all callers of getInstance and rebound to each new activity.
     */
    private static StorageCheck instance;

    public static StorageCheck getInstance(Activity activity) {
        if(instance == null) {
            instance = new StorageCheck(activity);
        } else {
            if(instance.getActivity() != activity) {
                // When a different activity asks and isPassed is true (a monkey run or a single
                // activity on the stack), the previous activity is finished if still valid before
                // the instance moves to the new one.
                if(instance.isPassed() && ActivityUtils.isActivityValid(instance.getActivity())) {
                    instance.getActivity().finish();
                }
                instance.setActivity(activity);
            }
        }
        return instance;
    }

    private StorageCheck(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Boolean> observeResult() {
        // Subscribed on the main thread because the low-storage path builds and shows a dialog.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                checkSpace(subscriber);
            }

            public void checkSpace(Subscriber<? super Boolean> subscriber) {
                StorageCheck.this.subscriber = subscriber;
                // getUsableSpace returns -1 for a null directory, which is below the limit and so
                // also leads to the dialog.
                long usableSpace = getUsableSpace(MallApplication.getAppContext().getFilesDir());
                Log.d(TAG, "usableSpace " + usableSpace);
                // MIN_USABLE_SPACE is 10 * 1000 bytes, so 9,999 usable bytes shows the dialog and
                // 10,000 passes.
                if(usableSpace < MIN_USABLE_SPACE) {
                    showLowStorageDialog();
                    Log.w(TAG, "系统空间不足 ..." + usableSpace);
                } else {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean isPassed() {
        boolean isMonkey = ActivityManager.isUserAMonkey();
        if(isMonkey) {
            Log.d(TAG, "isMonkey " + isMonkey);
            return true;
        }
        // Outside a monkey run, the check is wanted only when exactly one activity is on the
        // stack.
        return ActivityStackManager.INSTANCE.getActivityCount() == 1;
    }

    @Override
    public void releaseActivity(Activity activity) {
        // Only the currently bound activity is released; clearing subscriber means a later button
        // press emits nothing.
        if(this.activity == activity) {
            this.activity = null;
            subscriber = null;
            dismissDialog();
        }
    }

    private synchronized void showLowStorageDialog() {
        if(ActivityUtils.isActivityValid(activity)) {
            boolean isMonkey = ActivityManager.isUserAMonkey();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
            .setIconAttribute(android.R.attr.alertDialogIcon)
            .setTitle(activity.getString(R.string.storage_prompt))
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dismissDialog();
                    // Both buttons emit true, so low storage never turns into an error for the
                    // check chain.
                    if(subscriber != null) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                    ActivityStackManager.INSTANCE.finishActivitiesExcept(null);
                }
            });
            // During a monkey run only the OK button is offered.
            if (!isMonkey) {
                dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dismissDialog();
                        if(subscriber != null) {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
            dialog = dialogBuilder.show();
            // Made non-cancelable so the check ends only through one of the buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private synchronized void dismissDialog(){
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * 获取手机内部可用空间大小
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getUsableSpace(File path) {
        if (path == null)
            return -1;
        // From Gingerbread on, File.getUsableSpace reports the bytes available to this application
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return path.getUsableSpace();
        }

        if (!path.exists())
            return 0;
        StatFs stats = new StatFs(path.getPath());
        final long blockSize = stats.getBlockSize();
        final long availableBlocks = stats.getAvailableBlocks();
        // Older systems multiply free blocks by block size; for example, 2,000 blocks of 4,096
        // bytes give 8,192,000 bytes. A missing path returns 0 instead.
        return availableBlocks * blockSize;
    }
}
