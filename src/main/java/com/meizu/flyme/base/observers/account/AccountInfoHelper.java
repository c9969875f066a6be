/*
 * Reads the Flyme account from AccountManager by its account type. It returns null when there is
 * none, and when there are several it takes the first one and logs an error.
 */
package com.meizu.flyme.base.observers.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

/**
 * 帐户信息查询帮助类
 */
public class AccountInfoHelper {

	private static final String TAG = "AccountInfoHelper";
	private static final String ACCOUNT_TYPE = "com.meizu.account";

	public static boolean hasAccount(Context context) {
		return getAccount(context) != null;
	}

	public static Account getAccount(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
		if (accounts == null || accounts.length == 0) {
			return null;
		}
		if (accounts.length != 1) {
			Log.e(TAG, "more than 1 flyme account : " + accounts.length);
		}
		return accounts[0];
	}

	/**
	 * Same lookup as getAccount, but it returns only the name, or null when no account exists.
	 */
	public static String getAccountName(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
		if (accounts == null || accounts.length == 0) {
			return null;
		}
		if (accounts.length != 1) {
			Log.e(TAG, "more than 1 flyme account : " + accounts.length);
		}
		return accounts[0].name;
	}
}
