// Stand-in for the account sign-in client of the pay SDK, whose account server is not rebuilt:
// the callback of a sign-in call.
package com.meizu.open.pay.sdk.oauth;

public abstract class BaseAccountAuthManager {

    public interface AuthCallback {
        void onSuccess(String oauthToken, String oauthTokenSign, String oauthTokenExpired);

        void onError(int code, int subCode, String msg);
    }
}
