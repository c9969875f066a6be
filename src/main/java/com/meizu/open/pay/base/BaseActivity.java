/*
 * Base screen that other activities extend. On creation it either hides the action bar or turns on
 * its up arrow, makes the window resize for the keyboard, and builds a wait dialog before handing
 * off to initData. Setting a layout applies a translucent status bar and, unless the style hook
 * returns 1, padding from BarUtils. Subclasses change this behaviour by overriding the hook
 * methods, and every progress helper does nothing when no dialog exists.
 */
package com.meizu.open.pay.base;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.open.pay.base.ui.WaitProgressDialog;
import com.meizu.open.pay.sdk.util2.BarUtils;
import com.meizu.open.pay.sdk.util2.UiUtils;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    protected Handler handler = new Handler();
    protected WaitProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isActionBarHidden()) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } else {
            setupActionBar();
        }
        setAdjustResize();
        // The dialog is built before initData so subclasses can already show progress from there.
        progressDialog = UiUtils.createWaitDialog(this);
        // Empty hook for subclasses; it runs last in onCreate, after the action bar and window
        // setup.
        initData();
    }

    protected void initData() {

    }

    private void setAdjustResize() {
        // Resize rather than pan when the keyboard opens, and keep the keyboard hidden when the
        // screen first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    protected boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the wait dialog from outliving the activity's window.
        dismissProgress();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // This runs after super.setContentView, so the window flag and the padding apply to the
        // layout just set.
        setTranslucentStatus(isStatusBarTranslucent());

        int statusBarStyle = getStatusBarStyle();
        // style 1 means no status bar adjustment
        if (statusBarStyle != 1) {
            BarUtils.applyFitPadding(this, statusBarStyle);
        }
    }

    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The translucent-status flag exists only from KITKAT on; on older versions the attributes
        // are written back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (on) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
        }
        win.setAttributes(winParams);
    }

    protected boolean isStatusBarTranslucent() {
        return true;
    }

    protected int getStatusBarStyle() {
        return 4;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The boolean returned by onHomeUp is ignored, and super still runs for every item.
            onHomeUp();
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean onHomeUp() {
        onBackPressed();
        return true;
    }

    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    public boolean isProgressShowing() {
        if (this.progressDialog != null) {
            return this.progressDialog.isShowing();
        }
        return false;
    }

    public void setProgressCancelable(boolean on) {
        if (this.progressDialog != null) {
            this.progressDialog.setCancelable(on);
        }
    }

    public void setProgressMessage(String msg) {
        if (this.progressDialog != null) {
            this.progressDialog.setMessage(msg);
        }
    }

    public void setProgressOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (this.progressDialog != null) {
            this.progressDialog.setOnCancelListener(listener);
        }
    }

    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only these two trim levels request a garbage collection; every other level just goes to
        // super.
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_MODERATE) {
            System.gc();
        }
    }
}
