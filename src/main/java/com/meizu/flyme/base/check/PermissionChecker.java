/*
 * Shows a non-cancelable privacy permission dialog when PermissionHelper says a prompt is needed,
 * and turns the user's choice into the Boolean result of observeResult. One static instance is
 * shared, and forActivity re-targets it to the latest activity. Subscribing stores the subscriber,
 * then either emits true at once or shows the dialog. Confirming emits true and records permission
 * if the switch was checked; declining emits an error, closes the dialog and finishes the
 * activity.
 */
package com.meizu.flyme.base.check;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meizu.common.app.PermissionDialogBuilder;
import com.meizu.flyme.base.permission.PermissionHelper;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util2.ActivityUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 *
 * 单例模式
 *
 */
public class PermissionChecker implements Checker<Boolean> {

    /**
     * The activity that the dialog is built on; replaced by forActivity and cleared by
     * releaseActivity.
     */
    private Activity activity;
    /**
     * Static singleton that keeps an activity reference until releaseActivity is called with that
     * same activity.
     */
    private static PermissionChecker sharedInstance;
    /**
     * Subscriber of the latest subscription. The dialog listener emits to it, so a newer
     * subscription replaces the earlier one.
     */
    private rx.Subscriber subscriber;
    private AlertDialog dialog;

    public static PermissionChecker forActivity(Activity activity){
        if (sharedInstance == null) {
            sharedInstance = new PermissionChecker(activity);
        } else if (sharedInstance.getActivity() != activity) {
            // Activity is changed
            if (sharedInstance.isPassed() && ActivityUtils.isActivityAlive(sharedInstance.getActivity())) {
                sharedInstance.getActivity().finish();
            }
            sharedInstance.setActivity(activity);
        }
        return sharedInstance;
    }

    private PermissionChecker(Activity activity) {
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
        // subscribeOn moves the subscription, and so the dialog creation, onto the Android main
        // thread.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                checkPermission(subscriber);
            }

            public void checkPermission(Subscriber<? super Boolean> subscriber){
                // Stored on the outer object because the dialog listener fires later, after this
                // call has returned.
                PermissionChecker.this.subscriber =subscriber;
                if (needsPermission()) {
                    showPermissionDialog();
                } else {
                    // No prompt is needed, so true is emitted synchronously during subscription
                    // and no dialog is shown.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private boolean needsPermission() {
        return PermissionHelper.needsPermissionPrompt();
    }

    private void showPermissionDialog(){
        PermissionDialogBuilder builder = new PermissionDialogBuilder(activity);
        builder.setMessage(activity.getResources().getString(R.string.permission_text));
        // Not cancelable, so back presses and outside touches cannot dismiss it without a choice.
        builder.setCancelable(false);
        builder.setOnPermissonListener(new PermissionDialogBuilder.OnPermissionClickListener() {
            @Override
            public void onPerMisssionClick(DialogInterface dialog, boolean isPermissionSwitchChecked, boolean isConfirmButtonClicked) {
                if(isConfirmButtonClicked){  //同意用户隐私权限
                    // Permission is recorded only when the switch is checked, but confirming
                    // always emits true.
                    if(isPermissionSwitchChecked){
                        grantPermission();
                    }
                    if(subscriber!=null){
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                    dismissDialog();
                }else{//不同意用户隐私权限
                    if(subscriber!=null){
                        // On decline the error is emitted first; denyPermission then dismisses the
                        // dialog and finishes the activity only if the activity is still alive.
                        subscriber.onError(new Throwable("User do not permit !!!"));
                    }
                    denyPermission();
                }
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void grantPermission() {
        // The allowed flag is written only while the activity is alive.
        if (ActivityUtils.isActivityAlive(activity)) {
            PermissionHelper.markPermissionAllowed();
        }
    }

    private void denyPermission() {
        if (ActivityUtils.isActivityAlive(activity)) {
            dismissDialog();
            // Zero animation ids suppress the exit transition for this finish.
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }

    @Override
    public boolean isPassed() {
        return needsPermission();
    }

    @Override
    public void releaseActivity(Activity activity) {
        // Only the matching activity clears state, so a release from an older activity leaves the
        // current target and subscriber in place.
        if (this.activity == activity) {
            this.activity = null;
            this.subscriber = null;
        }
    }

    /** 关闭弹窗 */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Nulled so that a later call does not dismiss an already closed dialog.
            dialog=null;
        }
    }
}
