/*
 * Pairs the three account actions the screen can request with the single showAccountInfo callback.
 * In that callback the boolean says whether a token exists, and the info may be null.
 */
package com.meizu.flyme.mall.modules.personalcenter;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.account.mall.MallAccountInfo;

/**
 * MVP contract. View2 receives its presenter through ValueCallback.setPresenter.
 */
public interface PersonalCenterContract {

    interface Presenter {

        void refreshUserInfo(boolean refresh);

        void fetchUserInfo();

        void onTokenChanged(String newToken);
    }

    interface View2 extends ValueCallback<PersonalCenterPresenter> {
        void showAccountInfo(boolean isUserLogin, MallAccountInfo info);
    }
}
