/*
 * Keeps the last known Flyme account name and pushes account changes to registered AccountListener
 * objects. MzAccountChangeReceiver calls onAccountChanged on the shared instance, which may first
 * wipe local mall data and then hands the current name to each listener. Each listener decides for
 * itself whether the name has changed. Only the application context is held.
 */
package com.meizu.flyme.base.observers.account;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.base.notification.NotificationHelper;
import com.meizu.flyme.mall.account.auth.AccountTokenRequest;
import com.meizu.flyme.mall.account.mall.AccountInfoStore;
import com.meizu.flyme.mall.account.mall.MallTokenStore;
import com.meizu.flyme.mall.modules.area.data.AreaDataFactory;

import java.util.ArrayList;

/**
 * 帐户切换观察者
 */
public class AccountChangeObserver {

    private static final String TAG = "AccountChangeObserver";

    private static AccountChangeObserver instance;

    private Context appContext;
    private ArrayList<AccountListener> listeners;
    private String accountName;

    public AccountChangeObserver(Context context) {
        listeners = new ArrayList<>();
        appContext = context.getApplicationContext();
    }

    /**
     * Lazily creates the shared instance; the context passed on any later call is ignored.
     */
    public static synchronized AccountChangeObserver getInstance(Context context) {
        if (instance == null) {
            instance = new AccountChangeObserver(context);
        }
        return instance;
    }

    /**
     * The first add reads the name from AccountManager. A new listener is seeded with the cached
     * name, which only initializes it and fires no callback. Duplicates are ignored.
     */
    public void addListener(AccountListener Lisn) {
        if (accountName == null) {
            accountName = getCurrentAccountName();
        }
        if (!listeners.contains(Lisn)) {
            listeners.add(Lisn);
            Lisn.setAccountName(accountName);
        }
    }

    public void removeListener(AccountListener Lisn) {
        if (listeners.contains(Lisn)) {
            listeners.remove(Lisn);
        }
    }

    /**
     * When a mall token exists but the account is gone, local data is cleared before the listeners
     * are told, so their callbacks already see the logged-out state.
     */
    public void onAccountChanged() {
        String currentAccount = getCurrentAccountName();
        if (MallTokenStore.hasToken() && TextUtils.isEmpty(currentAccount)) { // 商城token存在，且账户被清除时
            clearAccountData();
        }
        if (listeners != null) {
            for (AccountListener listener : listeners) {
                listener.setAccountName(currentAccount);
            }
        }
        accountName = currentAccount;
    }

    private String getCurrentAccountName() {
        return AccountInfoHelper.getAccountName(appContext);
    }

    private void clearAccountData() {
        MallTokenStore.clearToken();
        AccountInfoStore.clearAccountInfo();
        AccountTokenRequest.clearCachedToken();
        NotificationHelper.cancelAll(appContext);
        AreaDataFactory.createAreaRepository().saveCustomAddress(null);
    }
}
