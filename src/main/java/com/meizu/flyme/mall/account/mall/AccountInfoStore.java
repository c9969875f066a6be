/*
 * Keeps the signed-in mall account info in a static in-memory cache backed by the "mallAccount"
 * preferences file, stored as a JSON string under one key. Reads fill the cache lazily from
 * preferences on first use, while writes and clears update the cache and the stored copy together.
 * All three methods synchronize on the class, so cache updates from different threads do not
 * interleave.
 */
package com.meizu.flyme.mall.account.mall;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.util.JsonUtil;

public class AccountInfoStore {

    private static MallAccountInfo accountInfoCache;

    private static final String prefsName = "mallAccount";
    private static final String accountInfoKey = "accountInfo";

    public static synchronized MallAccountInfo getAccountInfo(){
        // A null cache means either not yet loaded or cleared; while it stays null, each call
        // repeats the preferences lookup and parse.
        if(null == accountInfoCache){
            SpManager spManager = SpManager.getInstance(MallApplication.getAppContext(), prefsName);
            String json = spManager.getPrefs().getString(accountInfoKey, null);
            accountInfoCache = JsonUtil.parseObject(json, MallAccountInfo.class);
        }
        return accountInfoCache;
    }

    public static synchronized void setAccountInfo(MallAccountInfo accountInfo){
        accountInfoCache = accountInfo;
        SpManager spManager = SpManager.getInstance(MallApplication.getAppContext(), prefsName);
        // apply() writes asynchronously, but the cache is set first, so readers in this process
        // see the new value at once.
        spManager.getEditor().putString(accountInfoKey, JSON.toJSONString(accountInfo)).apply();
    }

    public static synchronized void clearAccountInfo(){
        accountInfoCache = null;
        SpManager spManager = SpManager.getInstance(MallApplication.getAppContext(), prefsName);
        spManager.getEditor().remove(accountInfoKey).apply();
    }

}
