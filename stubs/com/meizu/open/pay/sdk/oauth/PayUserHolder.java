// Stand-in for the account sign-in client of the pay SDK, whose account server is not rebuilt:
// no pay user is ever signed in, so there is no pay token.
package com.meizu.open.pay.sdk.oauth;

public class PayUserHolder {

    private static final PayUserHolder currentUser = new PayUserHolder();

    public static PayUserHolder getCurrentUser() {
        return currentUser;
    }

    public String getPayToken(boolean force) {
        return "";
    }
}
