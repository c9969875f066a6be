package com.meizu.flyme.mall.util;

import android.support.v4.app.FragmentActivity;

import com.meizu.flyme.base.observers.account.AccountChangeObserver;
import com.meizu.flyme.base.observers.network.NetStatusObserver;

/**
 * Ties the app-wide observers to an activity that shows network- or account-dependent content.
 */
public class ActivityHelper {

    /**
     * Makes sure the network and account observers exist before the activity's fragments listen
     * to them.
     */
    public static void attachObserver(FragmentActivity activity, boolean attach) {
        if (attach && activity != null) {
            NetStatusObserver.getInstance(activity);
            AccountChangeObserver.getInstance(activity);
        }
    }
}
