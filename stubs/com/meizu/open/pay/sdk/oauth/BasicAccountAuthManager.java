// Stand-in for the account sign-in client of the pay SDK, whose account server is not rebuilt:
// a sign-in service is not rebuilt, so every sign-in call is refused as unauthorized.
package com.meizu.open.pay.sdk.oauth;

import android.app.Activity;

public class BasicAccountAuthManager extends BaseAccountAuthManager {

    private static final int UNAUTHORIZED = 401;
    private static final String MESSAGE = "account service unavailable";

    public BasicAccountAuthManager(Activity activity) {
    }

    public void loginByRememberMe(String password, AuthCallback callback) {
        callback.onError(UNAUTHORIZED, 0, MESSAGE);
    }

    public void refreshToken(String oauthToken, AuthCallback callback) {
        callback.onError(UNAUTHORIZED, 0, MESSAGE);
    }
}
