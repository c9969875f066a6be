/*
 * Runs the settings update check: it stops on no network or an unfinished check, calls
 * UpdateManager, and turns each result code into summary texts on the view. When an update exists
 * it also sends a message to the fragment's UpdateHandler, which shows the dialog. Each result is
 * shown in two steps: a status text at once, then the current version text 2000 ms later.
 */
package com.meizu.flyme.mall.modules.setting;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.PackageInfoHelper;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.update.UpdateInfo;
import com.meizu.update.component.UpdateManager;

public class SettingPresenter extends LifecyclePresenter implements SettingContract.Presenter {

    public static final String TAG = "SettingPresenter";

    /**
     * Used for the network check, string lookups and the liveness check in the update callback.
     */
    private Activity activity;
    /**
     * Null until the fragment's onActivityCreated calls setHandler; while null, a found update
     * shows neither the dialog nor the new summaries.
     */
    private Handler handler;
    private SettingContract.View2 view;
    /**
     * True from the start of a check until its callback runs with the activity alive, so taps in
     * between start no second check.
     */
    private boolean checkingUpdate;

    /**
     * super receives the page info and the fragment's lifecycle events; the activity is stored
     * without a null check.
     */
    public SettingPresenter(@NonNull Activity activity,
                            @NonNull com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> appEvents,
                            @NonNull SettingContract.View2 view, @NonNull PageInfo pageInfo) {
        super(pageInfo, appEvents);
        this.activity = activity;
        // Fields are assigned before setPresenter, so the view receives a fully usable presenter.
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.view.setPresenter(this);
    }

    @Override
    public void checkUpdate() {
        if (!NetStatusObserver.getInstance(activity).isNetworkAvailable()) {
            // 展示网络异常
            view.showNetworkError();
        } else if (!checkingUpdate) { // 避免多次点击时重复检查
            checkingUpdate = true;
            // Shows the getting-latest-version text at once, before the asynchronous check starts.
            view.showSummaryDelayed(activity.getString(R.string.category_get_latest_version), 0);
            // The check gets the application context, but the anonymous callback still holds this
            // presenter and its activity.
            UpdateManager.checkUpdate(MallApplication.getAppContext(), new com.meizu.update.component.UpdateCallback() {
                @Override
                public void onResult(int i, final UpdateInfo updateInfo) {
                    // Results arriving after the activity is gone are dropped whole, including
                    // clearing checkingUpdate.
                    if (ActivityUtils.isAlive(activity)) {
                        checkingUpdate = false;
                        // Codes 0, 1 and 2 are logged as success, cancel and fail; any other code
                        // shows nothing.
                        switch (i) {
                            case 0:
                                LogHelper.debug(TAG, "CheckListener.CODE_SUCCESS");
                                if (updateInfo.mExistsUpdate) {
                                    LogHelper.debug(TAG, "CheckListener.CODE_SUCCESS mExistsUpdate");
                                    if (handler != null) {
                                        // obtainMessage returns a pooled Message targeted at this
                                        // handler; arg1 = 1 is the flag UpdateHandler requires
                                        // before showing the dialog.
                                        Message message = handler.obtainMessage();
                                        message.what = SettingFragment.UpdateHandler.MSG_UPDATE_AVAILABLE;
                                        message.obj = updateInfo;
                                        message.arg1 = 1;
                                        handler.sendMessage(message);

                                        // 分两步显示
                                        view.showSummaryDelayed(activity.getString(R.string.category_has_new_version), 0);
                                        // Example: the new-version text appears at 0 ms and the
                                        // current-version text replaces it at 2000 ms.
                                        view.showSummaryDelayed(activity.getString(R.string.category_current_version, PackageInfoHelper.getApkVersionName(MallApplication.getAppContext())), 2000);
                                    }
                                } else { // 已经是最新版本
                                    view.showSummaryDelayed(activity.getString(R.string.category_current_version_latest), 0);
                                    view.showSummaryDelayed(activity.getString(R.string.category_current_version, PackageInfoHelper.getApkVersionName(MallApplication.getAppContext())), 2000);
                                }
                                break;
                            case 1:
                                LogHelper.debug(TAG, "CheckListener.CODE_CANCEL");
                                // A cancelled check shows the same texts as when no update exists.
                                view.showSummaryDelayed(activity.getString(R.string.category_current_version_latest), 0);
                                view.showSummaryDelayed(activity.getString(R.string.category_current_version, PackageInfoHelper.getApkVersionName(MallApplication.getAppContext())), 2000);
                                break;

                            case 2:
                                LogHelper.debug(TAG, "CheckListener.CODE_FAIL");
                                view.showSummaryDelayed(activity.getString(R.string.category_current_version_fail), 0);
                                view.showSummaryDelayed(activity.getString(R.string.category_current_version, PackageInfoHelper.getApkVersionName(MallApplication.getAppContext())), 2000);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setHandler(@NonNull SettingFragment.UpdateHandler handler) {
        this.handler = Preconditions.checkNotNull(handler, "handler cannot be null!");
    }

    /**
     * Both lifecycle hooks do nothing here.
     */
    @Override
    public void onRefreshDone() {
    }

    @Override
    public void stop() {
    }
}
