/*
 * Rx error action that sorts a throwable into either a server error carrying a MallResponse or any
 * other failure. handleError unwraps a ResultException. When it holds a MallResponse, the message
 * is shown according to its view type and onResponse is invoked; otherwise onFailure receives the
 * throwable. Both hooks are empty here for subclasses to override, and the latest outcome can be
 * read through hasMallResponse and getResponse.
 */
package com.meizu.flyme.mall.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.meizu.flyme.base.error.ResultException;
import com.meizu.flyme.base.result.Result;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.update.UpdateInfo;
import com.meizu.update.component.UpdateCallback;
import com.meizu.update.component.UpdateManager;

import rx.functions.Action1;

public class MallErrorAction implements Action1 {
    public Activity activity;
    private MallResponse response;
    private boolean getMallResponse;

    @Override
    public void call(Object obj) {
        // The cast assumes the Rx error path only passes throwables; any other object fails with
        // ClassCastException.
        Throwable throwable = (Throwable) obj;
        handleError(throwable);
    }

    public MallErrorAction(Activity activity) {
        this.activity = activity;
    }

    public void handleError(Throwable throwable) {
        // State is reset on every call, so hasMallResponse and getResponse describe only the most
        // recent error.
        getMallResponse = false;
        response = null;
        if (throwable instanceof ResultException) {
            Result result = ((ResultException) throwable).getResult();
            if (result instanceof MallResponse) {
                getMallResponse = true;
                response = (MallResponse) result;
            }
        }
        if (getMallResponse) {
            // onResponse runs even when showMessage returns early, for example off the main
            // thread, so the hook does not depend on anything having been displayed.
            showMessage(activity, response);
            onResponse(response);
        } else {
            onFailure(throwable);
        }
    }

    public void onResponse(MallResponse mallResponse) {

    }

    public void onFailure(Throwable e) {

    }

    private void showMessage(final Activity activity, final MallResponse mallResponse) {
        if (!ActivityUtils.isActivityAlive(activity))return;
        if (!isOnMainThread()) return;
        if (isInvalid(mallResponse)) return;
        final int viewType = mallResponse.getViewType();
        final String message = mallResponse.getMessage();
        // View type 1 shows a dialog, 2 shows a short toast and 3 starts an update check; any
        // other value displays nothing.
        switch (viewType) {
            case 1:
                DialogUtil.showMessageDialog(activity, message);
                break;
            case 2:
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                checkUpdate(activity);
                break;
        }
    }

    public static void checkUpdate(final Activity activity) {
        // Only state 0 with an existing update leads to the update dialog, which is posted through
        // a Handler on the activity's main looper so it is shown on the UI thread whichever thread
        // delivers the callback; other states are ignored.
        UpdateManager.checkUpdate(activity, new UpdateCallback() {
            @Override
            public void onResult(int state, final UpdateInfo updateInfo) {
                switch (state) {
                    case 0:
                        if (!ActivityUtils.isActivityAlive(activity)) return;
                        if (updateInfo.mExistsUpdate) {
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateManager.showUpdateDialog(activity, updateInfo);
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    public boolean hasMallResponse() {
        return getMallResponse;
    }

    public MallResponse getResponse() {
        return response;
    }

    private boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
    private boolean isInvalid(MallResponse mallResponse) {
        return mallResponse == null || TextUtils.isEmpty(mallResponse.getMessage());
    }
}
