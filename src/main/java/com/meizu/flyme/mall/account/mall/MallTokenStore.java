/*
 * Holds the mall access token in a static cache backed by the "mallAccount" preferences file,
 * under its own key beside the account info. getToken loads lazily, while setToken and clearToken
 * update the cache and preferences together. Every method is synchronized on the class.
 */
package com.meizu.flyme.mall.account.mall;

import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.mall.MallApplication;

public class MallTokenStore {

    private static final String prefsName = "mallAccount";
    private static final String tokenKey = "mallToken";
    private static String tokenCache;

    /**
     * Loads from preferences first if needed, then reports whether a token was found.
     */
    public static synchronized boolean hasToken(){
        if (null == tokenCache) {
            getToken();
        }
        return tokenCache != null;
    }

    public static synchronized void setToken(String token){
        tokenCache = token;
        SpManager spManager = SpManager.getInstance(MallApplication.getAppContext(), prefsName);
        spManager.getEditor().putString(tokenKey, token).apply();
    }

    public static synchronized String getToken(){
        if(null == tokenCache){
            SpManager spManager = SpManager.getInstance(MallApplication.getAppContext(), prefsName);
            tokenCache = spManager.getPrefs().getString(tokenKey, null);
        }
        return tokenCache;
    }

    public static synchronized void clearToken(){
        tokenCache = null;
        SpManager spManager = SpManager.getInstance(MallApplication.getAppContext(), prefsName);
        spManager.getEditor().remove(tokenKey).apply();
    }

}
