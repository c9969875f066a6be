/*
 * Base fragment that caches its host activity in onCreate, routes Handler messages to an
 * overridable onHandleMessage, and closes its alert dialog on destroy. It also starts activities
 * through the host's parent when one exists, reads strings without failing when detached, and
 * sends results straight to a target fragment.
 */
package com.meizu.open.pay.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meizu.open.pay.sdk.util2.DialogBuilder;

public class BaseFragment extends Fragment {

    private static final String LOG_TAG = BaseFragment.class.getSimpleName();
    protected Activity activity;
    protected AlertDialog alertDialog;
    protected DialogBuilder loadingDialog;
    /**
     * The Handler binds to the looper of the thread that constructs the fragment, so
     * onHandleMessage runs on that thread.
     */
    protected Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseFragment.this.onHandleMessage(msg);
        }
    };

    protected void onHandleMessage(Message msg) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        setHasOptionsMenu(true);
    }

    public void onDestroy() {
        super.onDestroy();
        if ((this.alertDialog != null) && (this.alertDialog.isShowing())) {
            this.alertDialog.dismiss();
        }
        this.loadingDialog = null;
    }

    public void startActivity(Intent intent) {
        try {
            Activity parentActivity = getActivity();
            // An embedded activity has a parent, and the intent then goes to that parent. If the
            // fragment is detached, getActivity is null and the resulting exception is caught and
            // printed.
            Activity grandParentActivity = parentActivity.getParent();
            if (grandParentActivity != null) {
                grandParentActivity.startActivity(intent);
            } else {
                parentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity cached in onCreate, so call this only after onCreate has run.
     */
    protected void initLoadingDialog() {
        this.loadingDialog = DialogBuilder.newBuilder(this.activity);
    }

    public String getStringSafe(int resId) {
        String ret = "";
        try {
            if (isAdded()) {
                ret = getString(resId);
            } else {
                Log.e(LOG_TAG, "getStringSafe while fragment not add.");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getStringSafe exception : ", e);
        }
        return ret;
    }

    /**
     * Calls the target's onActivityResult directly with the stored request code; null data gives a
     * null intent, and with no target nothing happens.
     */
    protected void deliverResult(boolean success, Bundle data) {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            Intent intent = null;
            if (data != null) {
                intent = new Intent();
                intent.replaceExtras(data);
            }
            targetFragment.onActivityResult(getTargetRequestCode(),
                    success ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    intent);
        }
    }
}
