/*
 * Answers login-state queries from the page. Method isLogin returns whether MallTokenStore holds a
 * token, wrapped in a 200 JSON response.
 */
package com.meizu.flyme.base.hybrid.proxy.impl;

import com.meizu.flyme.base.hybrid.proxy.ProxyResponse;
import com.meizu.flyme.mall.account.mall.MallTokenStore;

import java.util.Map;

public class AccountProxy extends SimpleProxy {

    public static final String KEY_IS_LOGIN = "isLogin";

    @Override
    public ProxyResponse invoke(String requestSn, String method, Map<String, String> params) {

        Boolean data = null;

        // Any other method leaves data null, which still returns code 200 but, through
        // ProxyResponse, an empty body.
        switch (method) {
            case KEY_IS_LOGIN:
                data = isLoggedIn();
                break;
            default:
                break;
        }
        return new ProxyResponse(200, "success", data);
    }

    private boolean isLoggedIn() {

        return MallTokenStore.hasToken();
    }

    @Override
    public String getProxyName() {
        return "account";
    }

    /**
     * Nothing is kept pending between calls, so there is nothing to cancel.
     */
    @Override
    protected void cancel(String proxySn) {
    }
}
