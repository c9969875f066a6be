/*
 * Request for the out-pay page that adds an _sdk_ext JSON entry describing the calling app. It
 * returns results to a PayCallback together with the submitted data.
 */
package com.meizu.open.pay.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.meizu.open.pay.sdk.util2.SignatureUtils;

public class OutPayRequest extends BasePayRequest {
    private PayCallback callback;

    public OutPayRequest(String data, String accessToken, String selectedCoupon, String title, boolean shouldShowCoupon, PayCallback callback) {
        super(data, accessToken, selectedCoupon, title, shouldShowCoupon);
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String url = "outPay/index.html";
        return url;
    }

    @Override
    public List<Pair<String, String>> getExtraParams(Context context) {
        // Always returns a list. The list is empty when the app info could not be built, so no
        // _sdk_ext key is sent.
        List<Pair<String, String>> params = new ArrayList<>();
        String appInfo = buildAppInfo(context);
        if (!TextUtils.isEmpty(appInfo)) {
            params.add(new Pair<>("_sdk_ext", appInfo));
        }
        return params;
    }

    /**
     * Builds a JSON object whose app_pkg is the package name and whose app_sign is the signature
     * hash from SignatureUtils. Any exception returns null rather than partial JSON.
     */
    private String buildAppInfo(Context context) {
        String appInfo = null;
        try {
            JSONObject appJsonObj = new JSONObject();
            String packageName = context.getPackageName();
            appJsonObj.put("app_pkg", packageName);
            String sign = SignatureUtils.getSignatureHash(context, packageName);
            appJsonObj.put("app_sign", sign);
            appInfo = appJsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    @Override
    public void onResult(int code, String message) {
        // data is the submitted order string, not output from the page.
        callback.onResult(code, data, message);
    }
}
