/*
 * Tracks one account name and reports changes to a subclass, skipping the first value it receives.
 */
package com.meizu.flyme.base.observers.account;

import android.text.TextUtils;

import com.meizu.flyme.mall.MallApplication;

public abstract class AccountListener {
    protected boolean initialized = false;
    protected String accountName;

    /**
     * The comparison uses TextUtils.equals, so null counts as a value: after an initial "a", a
     * later null triggers onAccountNameChanged(null).
     */
    public void setAccountName(String newAccountName) {
        if (initialized && !TextUtils.equals(newAccountName, accountName)) {
            onAccountNameChanged(newAccountName);
        }
        accountName = newAccountName;
        initialized = true;
    }

    /**
     * If no name has been set yet, it is loaded from AccountManager on first read.
     */
    public String getAccountName() {
        if (!initialized) {
            setAccountName(AccountInfoHelper.getAccountName(MallApplication.getAppContext()));
        }
        return accountName;
    }

    public abstract void onAccountNameChanged(String newAccountName);
}
