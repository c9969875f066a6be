/*
 * Intent action strings for opening the system account screen; the fragment picks one by an OS
 * version flag.
 */
package com.meizu.flyme.mall.modules.personalcenter;

public class AccountActions {

    public static final String MEIZU_ACCOUNT_ACTION = "android.meizu.account.MEIZUACCOUNT";
    public static final String ACCOUNT_CENTER_ACTION = "com.meizu.account.ACCOUNTCENTER";
}
