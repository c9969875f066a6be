/*
 * Starts payments and reports which payment features the device supports. Each pay overload hands
 * its arguments to PayControllerFactory and returns the started request. The overloads without a
 * coupon argument pass a null coupon with showCoupon true. The coupon overloads pass the caller's
 * coupon with showCoupon false. The support checks compare installed package version codes against
 * fixed thresholds. A package that cannot be read counts as version 0, so every check then returns
 * false.
 */
package com.meizu.account.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

public class AccountPay {

    @Deprecated
    public static final PayRequest pay(Activity activity, PayOrder payOrder, PayResultListener listener) {
        return PayControllerFactory.create(activity, payOrder, listener);
    }

    /**
     * No preselected coupon, and showCoupon is true.
     */
    public static final PayRequest pay(Activity activity, String flymeOrderInfo, FlymePayCallback listener) {
        return PayControllerFactory.create(activity, flymeOrderInfo, null, true, listener);
    }

    /**
     * The caller's coupon is sent with showCoupon false.
     */
    public static final PayRequest pay(Activity activity, String flymeOrderInfo, String selectedCoupon, FlymePayCallback listener) {
        return PayControllerFactory.create(activity, flymeOrderInfo, selectedCoupon, false, listener);
    }

    public static final PayRequest pay(Activity activity, String extOrderInfo, ExtPayCallback listener) {
        return PayControllerFactory.create(activity, extOrderInfo, null, true, listener);
    }

    public static final PayRequest pay(Activity activity, String extOrderInfo, String selectedCoupon, ExtPayCallback listener) {
        return PayControllerFactory.create(activity, extOrderInfo, selectedCoupon, false, listener);
    }

    public static final boolean isAccountSupported(Context context) {
        return getAccountVersionCode(context) >= 100;
    }

    public static final boolean isFlymePaySupported(Context context) {
        return getAccountVersionCode(context) >= 134;
    }

    public static final boolean isNewAccountSupported(Context context) {
        return getAccountVersionCode(context) >= 560;
    }

    /**
     * Both packages must meet their thresholds, so a missing second package makes this false even
     * when the first one qualifies.
     */
    public static final boolean isNewPaySupported(Context context) {
        return getAccountVersionCode(context) >= 560 &&
                getPayVersionCode(context) >= 20;
    }

    /**
     * Any failure, such as the package not being installed, is swallowed and leaves the result at
     * 0.
     */
    private static final int getAccountVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.meizu.account", 0);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (Exception e) {}

        return versionCode;
    }

    private static final int getPayVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.meizu.account.pay", 0);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (Exception e) {}

        return versionCode;
    }
}
