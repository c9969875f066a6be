/*
 * Runs a chain of startup checks before a page's content starts. onCreate calls runCheck, which
 * schedules a progress overlay after 500 ms, builds a CheckPlatform from createChecker() and calls
 * startCheck from a SimpleAsyncTask. The shared callback removes the overlay. On success it clears
 * pre-checks and calls the subclass's onPageStart; on ConfigException or AccountException it
 * finishes the activity, while a CheckException is only logged. When createChecker returns null,
 * the page starts at once, and onDestroy cancels the checker and drops pending handler posts.
 */
package com.meizu.flyme.base.check;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.base.config.exception.ConfigException;
import com.meizu.flyme.base.rx.support.RxAppCompatActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.util.SimpleAsyncTask;
import com.meizu.flyme.mall.util2.ActivityUtils;

/**
 * Base activity with CheckPlatform
 */
public abstract class BaseCheckActivity extends RxAppCompatActivity {

    public static String TAG = "BaseCheckActivity";

    /**
     * Delay before the overlay appears, so checks that finish within 500 ms never show it.
     */
    private static final int DELAY_MILLIS = 500;
    /**
     * True from showProgressDelayed until removeProgressView; the delayed runnable reads it and
     * skips adding the overlay once the check has already ended.
     */
    private boolean isChecking;
    /**
     * The inflated overlay while it is shown; it is reset to null on removal, so the next add
     * inflates a fresh view.
     */
    private View progressView;
    private Handler handler;

    /**
     * Null when createChecker returns null; runCheck then starts the page without running any
     * check.
     */
    private CheckPlatform checkHelper;

    /**
     * Built lazily in runCheck; its onResult drops results that arrive after the activity is no
     * longer alive.
     */
    private CheckPlatform.ResultCallback checkCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page content is not started here but later from onCheckPassed, once the checks
        // report success or no checker exists.
        runCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running check and has the platform release what it holds for this activity.
        if (checkHelper != null) {
            checkHelper.cancel();
            checkHelper.destroy(this);
        }
        if (handler != null) {
            // Removes the pending delayed overlay runnable, which could otherwise fire after
            // destruction and touch a destroyed window.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void runCheck() {
        // isChecking is set here, before any result can arrive, so a fast result that clears it
        // also stops the delayed overlay.
        showProgressDelayed();
        CheckPlatform.Builder builder = createChecker();
        if (builder != null) {
            checkHelper = builder.build();
        }

        if (checkCallback == null){
            checkCallback = new CheckPlatform.ResultCallback() {
                @Override
                public void onResult(boolean result, Throwable error) {
                    // A result arriving after the activity finished is dropped, and no view or
                    // lifecycle call is made.
                    if (ActivityUtils.isActivityAlive(BaseCheckActivity.this)) {
                        removeProgressView();
                        if (result) {
                            Log.d(TAG, "call onPageStartAfterCheckSuccess");
                            onCheckPassed(); // 检查完回调
                        } else {
                            // A CheckException is only logged: the activity stays open and
                            // onPageStart is not called.
                            if (error instanceof CheckException) {
                                CheckException checkException = (CheckException) error;
                                Log.e(TAG, "CheckException " + checkException.getMessage(), checkException);
                            } else if (error instanceof ConfigException) {
                                ConfigException configException = (ConfigException) error;
                                configException.printStackTrace();
                                Log.e(TAG, "configException " + configException.getMessage(), configException);
                                finish();
                            } else if (error instanceof AccountException) {
                                Log.e(TAG, "MallAuthException: " + error.getMessage());
                                finish();
                            }
                        }
                    }
                }
            };
        }

        if (checkHelper != null) {
            // startCheck is called from a SimpleAsyncTask started with executeSerially rather than
            // on the calling thread, and its result comes back through checkCallback.
            new SimpleAsyncTask() {
                @Override
                protected void doWork() {
                    checkHelper.startCheck(checkCallback);
                }
            }.executeSerially();
        } else {
            // With no checker there is nothing to wait for. Clearing the overlay also sets
            // isChecking false, which cancels the delayed add, and then the page starts at once.
            removeProgressView();
            onCheckPassed();
        }
    }

    /**
     * 异步I/O操作耗时较长，500ms后再在Activity上显示进度条
     */
    private void showProgressDelayed() {
        isChecking = true;
        // android.R.id.content is the window's content frame, and the overlay is added on top of
        // the layout there; nothing is scheduled if it is missing.
        final ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView != null) {
            if (handler == null) {
                // Bound to the main looper so the runnable touches views on the UI thread.
                handler = new Handler(Looper.getMainLooper());
            }
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a check that finishes at 300 ms has already set isChecking
                        // false, so at 500 ms nothing is added.
                        if (isChecking) {
                            addProgressView(contentView);
                        }
                    }
                }, DELAY_MILLIS);
            } else {
                addProgressView(contentView);
            }
        }
    }

    private void addProgressView(ViewGroup contentView) {
        if (progressView == null) {
            // Inflated with attachToRoot false so layout params come from contentView, and it is
            // then added explicitly below.
            progressView = LayoutInflater.from(this).inflate(R.layout.mall_progress_container, contentView, false);
        } else {
            // Detaches an overlay that is still attached elsewhere, because addView throws if the
            // child already has a parent.
            if (progressView.getParent() instanceof ViewGroup) {
                ((ViewGroup)progressView.getParent()).removeView(progressView);
            }
        }

        progressView.setVisibility(View.VISIBLE);
        contentView.addView(progressView);
    }

    private void removeProgressView() {
        // Cleared even when no overlay exists yet, which cancels a pending delayed add.
        isChecking = false;
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        if(contentView != null && progressView != null) {
            contentView.removeView(progressView);
            progressView = null;
        }
    }

    /**
     * Create check for subclass.
     *
     * Override me , if sub activity need add check
     */
    protected CheckPlatform.Builder  createChecker() {
        // Default chain: storage, permission and config deployment are registered as pre-checks
        // and the config download as a post-check. Subclasses override this to change the chain,
        // or return null to skip checking.
        return CheckPlatform.builder(this, TAG)
                .addPreChecks(StorageCheck.getInstance(this))
                .addPreChecks(PermissionChecker.forActivity(this), new CheckConfig(this))
                .addPostChecks(new DownloadConfigCheck());
    }

    /**
     * 检查通过后调用
     */
    private void onCheckPassed() {
        // Drops the pre-checks tied to this activity before the page starts.
        if (checkHelper != null) {
            checkHelper.clearPreChecks(this);
        }
        // The saved state comes from the base class getter, because onCreate here passes the
        // bundle only to super.
        onPageStart(getSavedInstanceState());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_check_activity;
    }

    /**
     *  检查通过后调用
     * @param savedInstanceState
     */
    protected abstract void onPageStart(Bundle savedInstanceState);

}
