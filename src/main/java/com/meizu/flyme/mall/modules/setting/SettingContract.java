/*
 * Pairs the settings presenter and view; the view also gets setPresenter and showNetworkError,
 * which the presenter calls, through its extended interfaces.
 */
package com.meizu.flyme.mall.modules.setting;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.callback.ValueCallback;

public interface SettingContract {
    interface Presenter {
        void checkUpdate();

        void setHandler(SettingFragment.UpdateHandler handler);
    }

    interface View2 extends StatusCallback, ValueCallback<SettingPresenter> {
        void showSummaryDelayed(String text, int delayMillis);

        void showToast(String text);
    }
}
