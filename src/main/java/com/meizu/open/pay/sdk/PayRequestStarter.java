/*
 * Static helpers that bind a request to the per-title controller or launcher and start it.
 * Order-show and out-pay reuse the PayRequestController for the title and replace its request.
 * Authorize runs on the UI thread and allows one pending launcher per title.
 */
package com.meizu.open.pay.sdk;

import android.app.Activity;

import com.meizu.common.R;

public class PayRequestStarter {

    public static void startOrderShow(Activity activity, String data, String selectedCouponId, boolean needShowCoupon,
                                      String token, String title,
                                      final PayCallback listener) {
        PayRequestController controller = PayControllerRegistry.get(title);
        // selectedCouponId is passed in the extra position, which OrderShowRequest stores as the
        // selected coupon.
        controller.setRequest(OrderShowRequest.createOrderShow(
                data,
                token,
                selectedCouponId,
                title,
                needShowCoupon, listener));
        controller.startPay(activity);
    }


    public static void startOutPay(Activity activity, String data, String couponId, boolean shouldShowMzCoin,
                                   String token, String title, final PayCallback listener) {
        PayRequestController controller = PayControllerRegistry.get(title);
        controller.setRequest(
                new OutPayRequest(data, token, couponId, title, shouldShowMzCoin, listener));
        controller.startPay(activity);
    }

    public static void startAuthorize(
            final Activity activity,
            final String data,
            final String accessToken,
            final String title,
            final AuthListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A launcher still registered for this title means an earlier authorization has
                // not yet delivered its result. In that case the earlier request and the new
                // listener both get code 2.
                if (PayRequestLauncherRegistry.contains(title)) {
                    PayRequestLauncherRegistry.get(title).onResult(2,
                            activity.getString(R.string.request_too_fast));
                    listener.onResult(2,
                            activity.getString(R.string.request_too_fast));
                } else {
                    PayRequestLauncher launcher = PayRequestLauncherRegistry.get(title);
                    String authorizeTitle = activity.getString(R.string.open_pay_auto_pay_permission_title);
                    // The title is passed as the request's extra, so the launcher's later removal
                    // uses the same registry key.
                    launcher.startAuth(activity, new AuthorizeRequest(listener, data, accessToken, authorizeTitle, title));
                }
            }
        });
    }
}
