package com.meizu.flyme.mall.account.auth;

import com.meizu.flyme.base.activityresult.ActivityResultHandler;

/**
 * Supplies request code 1000 for routing the login activity's result.
 */
public class MallAccountConfig extends ActivityResultHandler {
    @Override
    public int getRequestCode() {
        return 1000;
    }
}
