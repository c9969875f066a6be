/*
 * Handles one payment for a Flyme order string, in the same way as ExtPayController. The
 * constructor rejects an empty order or a missing callback. invokePayService sends the order with
 * the "flyme_pay_new" action plus the coupon settings. Success, error and exception each reach
 * FlymePayCallback exactly once with the original flymeOrderInfo: 0 for success,
 * PayErrorCodes.fromServiceCode for errors, and 100 with a fixed message for exceptions. After
 * release the callback field is null, and late outcomes are only logged.
 */
package com.meizu.account.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.account.pay.service.IMzSystemPayResponse;
import com.meizu.account.pay.service.IMzSystemPayService;

public class FlymePayController extends BasePayController {

    private static final String TAG = "FlymePayController";

    private String flymeOrderInfo;
    private String selectedCoupon;
    private boolean showCoupon;
    private FlymePayCallback listener;

    public FlymePayController(Activity activity, String flymeOrderInfo, String selectedCoupon, boolean showCoupon,
                       FlymePayCallback listener) {
        super(activity);
        this.flymeOrderInfo = flymeOrderInfo;
        this.listener = listener;
        this.selectedCoupon = selectedCoupon;
        this.showCoupon = showCoupon;

        // The check runs after the fields are set. A null selectedCoupon is allowed, while an
        // empty order string or a null listener throws IllegalArgumentException.
        if (TextUtils.isEmpty(this.flymeOrderInfo) || this.listener == null) {
            throw new IllegalArgumentException("Params cant be null!");
        }
    }

    @Override
    protected void onServiceSuccess(Bundle data) {
        Log.e(TAG, "service pay success !");
        if (this.listener != null) {
            this.listener.onPayResult(0, this.flymeOrderInfo, null);
        } else {
            Log.e(TAG, "onServiceResult while no listener!");
        }
    }

    @Override
    protected void onServiceError(int code, String msg) {
        // Both message and code are logged before mapping, which keeps the raw service code
        // visible.
        Log.e(TAG, "service error : " + msg + " , " + code);
        if (this.listener != null) {
            this.listener.onPayResult(PayErrorCodes.fromServiceCode(code), this.flymeOrderInfo, msg);
        } else {
            Log.e(TAG, "onServiceError while no listener!");
        }
    }

    @Override
    protected void onServiceException() {
        Log.e(TAG, "service exception.");
        if (this.listener != null) {
            // 100 is reported with a fixed message because no service message is available here.
            this.listener.onPayResult(100, this.flymeOrderInfo, "pay service exception.");
        } else {
            Log.e(TAG, "onServiceException while no listener!");
        }
    }

    @Override
    protected void invokePayService(IMzSystemPayService payService, IMzSystemPayResponse payResponse) throws RemoteException {
        // A null activity ends the request silently. The service is not called and no callback
        // fires.
        if (this.activity == null) {
            Log.e(TAG, "invoke onStartRequest with null activity");
            return;
        }

        String packageName = this.activity.getPackageName();
        Bundle securityParams = new Bundle();
        // This action string is the only thing that tells the service this is a Flyme order rather
        // than an external order.
        securityParams.putString("action", "flyme_pay_new");
        securityParams.putString("package", packageName);
        securityParams.putString("flyme_order_info", this.flymeOrderInfo);
        // A null coupon is stored as a null value under this key.
        securityParams.putString("selected_coupon", this.selectedCoupon);
        securityParams.putBoolean("show_coupon", this.showCoupon);

        payService.pay(securityParams, payResponse);
    }

    @Override
    protected void release() {
        super.release();
        // Nulling the listener after the base cleanup means any later outcome only logs.
        this.listener = null;
    }
}
