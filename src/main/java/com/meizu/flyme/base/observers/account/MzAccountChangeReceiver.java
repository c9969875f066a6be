/*
 * Broadcast receiver that forwards the system LOGIN_ACCOUNTS_CHANGED action to the shared
 * AccountChangeObserver and ignores every other action.
 */
package com.meizu.flyme.base.observers.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 帐户变化接收器
 */
public class MzAccountChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.accounts.LOGIN_ACCOUNTS_CHANGED".equals(intent.getAction())) {
            AccountChangeObserver.getInstance(context).onAccountChanged();
        }
    }
}
