/*
 * Handles one payment for an external order string through the bound pay service. The constructor
 * validates and stores the order, coupon choice and listener. invokePayService packs them into the
 * Bundle sent to the service. Each service outcome becomes a single listener.onPayResult call that
 * echoes extOrderInfo back: 0 on success, a mapped code on error, and 100 on exception. release
 * drops the listener, so any later outcome is only logged.
 */
package com.meizu.account.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.account.pay.service.IMzSystemPayResponse;
import com.meizu.account.pay.service.IMzSystemPayService;

public class ExtPayController extends BasePayController {

    private static final String TAG = "ExtPayController";

    private String extOrderInfo;
    private ExtPayCallback listener;
    private String selectedCoupon;
    private boolean showCoupon;

    public ExtPayController(Activity activity, String extOrderInfo, String selectedCoupon, boolean showCoupon, ExtPayCallback listener) {
        super(activity);
        this.extOrderInfo = extOrderInfo;
        this.selectedCoupon = selectedCoupon;
        this.showCoupon = showCoupon;
        this.listener = listener;

        // Checked after the fields are assigned. An empty or null order string, or a null
        // listener, throws. A null selectedCoupon is accepted, as the no-coupon overloads pass it.
        if (TextUtils.isEmpty(this.extOrderInfo) || this.listener == null) {
            throw new IllegalArgumentException("Params cant be null!");
        }
    }

    @Override
    protected void onServiceSuccess(Bundle data) {
        // Logged at error level even on success.
        Log.e(TAG, "service pay success !");
        if (this.listener != null) {
            this.listener.onPayResult(0, this.extOrderInfo, null);
        } else {
            Log.e(TAG, "onServiceResult while no listener!");
        }
    }

    @Override
    protected void onServiceError(int code, String msg) {
        Log.e(TAG, "service error : " + msg + " , " + code);
        if (this.listener != null) {
            // The raw service code is translated before the caller sees it. The service message is
            // passed through unchanged.
            this.listener.onPayResult(PayErrorCodes.fromServiceCode(code), this.extOrderInfo, msg);
        } else {
            Log.e(TAG, "onServiceError while no listener!");
        }
    }

    @Override
    protected void onServiceException() {
        Log.e(TAG, "service exception.");
        if (this.listener != null) {
            this.listener.onPayResult(100, this.extOrderInfo, "pay service exception.");
        } else {
            Log.e(TAG, "onServiceException while no listener!");
        }
    }

    @Override
    protected void invokePayService(IMzSystemPayService payService, IMzSystemPayResponse payResponse) throws RemoteException {
        // With no activity, the service is never called and nothing is reported to the listener
        // from here.
        if (this.activity == null) {
            Log.e(TAG, "invoke onStartRequest with null activity");
            return;
        }

        String packageName = this.activity.getPackageName();
        Bundle securityParams = new Bundle();
        // The calling app's own package name goes in the request.
        securityParams.putString("package", packageName);
        // The "ext_pay" action selects this flow, as opposed to the Flyme controller's
        // "flyme_pay_new".
        securityParams.putString("action", "ext_pay");
        securityParams.putString("ext_order_info", this.extOrderInfo);
        securityParams.putString("selected_coupon", this.selectedCoupon);
        securityParams.putBoolean("show_coupon", this.showCoupon);

        // The result arrives later through payResponse, not through this call's return.
        payService.pay(securityParams, payResponse);
    }

    @Override
    protected void release() {
        // Base cleanup runs first. Clearing the listener afterwards sends later outcomes to the
        // logging branches.
        super.release();
        this.listener = null;
    }
}
