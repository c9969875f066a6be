/*
 * Adds the pay page's script calls to those of BaseNativeInterface and hands them to five more
 * handler interfaces set from outside. Most of these methods go through the inherited post, so
 * they run later on the main thread and are skipped after reset. getMyPackageName and
 * getAppPublicSign instead return their answer straight to the script. Payment data arrives as
 * JSON text and is parsed with parseObject or JSONArray before it reaches a handler. When parsing
 * fails, encryptValue, thirdPartyPay, checkParamsSign and signParams drop the call, while
 * onPayResult goes on with null.
 */
package com.meizu.open.pay.hybrid.method;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.meizu.open.pay.hybrid.JsCallBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native side of the pay pages: device and app queries, sign-in, signing and the payment
 * itself, beside what every page has.
 */
public class PayNativeInterface extends BaseNativeInterface {
    private static final String TAG = "PayNativeInterface";

    /**
     * Each of these is null until its setter runs and must be set before the page calls into it,
     * as with the handlers of the base class.
     */
    private PhoneHandler phoneHandler;
    private AuthHandler authHandler;
    private PayHandler payHandler;
    private PayUiHandler payUiHandler;
    private PaySecureHandler paySecureHandler;

    @JavascriptInterface
    public void isPackageInstalled(final String packageName, final String callback) {
        post(() -> phoneHandler.isPackageInstalled(packageName, callback(callback)));
    }

    @JavascriptInterface
    public void getPhoneInfo(final String key, final String callback) {
        post(() -> phoneHandler.getPhoneInfo(key, callback(callback)));
    }

    @JavascriptInterface
    public void getAppVersionCode(final String packageName, final String callback) {
        post(() -> phoneHandler.getAppVersionCode(packageName, callback(callback)));
    }

    @JavascriptInterface
    public void getAppVersionName(final String packageName, final String callback) {
        post(() -> phoneHandler.getAppVersionName(packageName, callback(callback)));
    }

    @JavascriptInterface
    public void downloadApp(final String packageName) {
        post(() -> phoneHandler.downloadApp(packageName));
    }

    /**
     * Not posted: the value goes back to the script synchronously. The handler therefore runs on
     * the web view's bridge thread rather than the main thread, and it runs even after reset.
     */
    @JavascriptInterface
    public String getMyPackageName() {
        return phoneHandler.getMyPackageName();
    }

    /**
     * Returned synchronously like getMyPackageName: it runs on the bridge thread and without the
     * reset check.
     */
    @JavascriptInterface
    public String getAppPublicSign(String packageName) {
        return phoneHandler.getAppPublicSign(packageName);
    }

    @JavascriptInterface
    public void loginByRememberMe(final String password, final String callback) {
        post(() -> authHandler.loginByRememberMe(password, callback(callback)));
    }

    @JavascriptInterface
    public void refreshToken(final String oauthToken, final String callback) {
        post(() -> authHandler.refreshToken(oauthToken, callback(callback)));
    }

    @JavascriptInterface
    public void getPayToken(final boolean force, final String callback) {
        post(() -> authHandler.getPayToken(force, callback(callback)));
    }

    /**
     * values is a JSON array of the strings to encrypt.
     */
    @JavascriptInterface
    public void encryptValue(final String values, final String callback) {
        post(() -> {
            // A value that is not a JSON array, such as an object, only produces the log line. The
            // handler never runs and the page's callback is never called.
            try {
                payHandler.encryptValue(new JSONArray(values), callback(callback));
            } catch (JSONException e) {
                Log.e(TAG, "not a json array : " + values);
            }
        });
    }

    /**
     * Pays through a third-party channel; payInfo is {"chargeOrderId", "query", "paymentType"}.
     * The callback gets the outcome (0 paid, 1 failed, 2 cancelled), the charge order and the
     * channel's host.
     */
    @JavascriptInterface
    public void thirdPartyPay(final String channel, final String payInfo, final String callback) {
        post(() -> {
            // An empty or unreadable payInfo ends the call here, with no callback to the page.
            JSONObject object = parseObject(payInfo);
            if (object != null) {
                payHandler.thirdPartyPay(channel, object, callback(callback));
            }
        });
    }

    /**
     * Ends the payment with its result code, the result as JSON and a message for the caller.
     */
    @JavascriptInterface
    public void onPayResult(final String code, final String result, final String message) {
        // Unlike thirdPartyPay, an empty or unreadable result still reaches the handler as null,
        // so the result code and message still get through.
        post(() -> payHandler.onPayResult(code, parseObject(result), message));
    }

    @JavascriptInterface
    public void onActionResult(final String code, final String result) {
        // result goes on as raw text; onPayResult is the only one of the two that parses its
        // result.
        post(() -> payHandler.onActionResult(code, result));
    }

    @JavascriptInterface
    public void scanCard(final String callback) {
        post(() -> payHandler.scanCard(callback(callback)));
    }

    @JavascriptInterface
    public void setUpayUpgradeConfig(final boolean disable) {
        post(() -> payHandler.setUpayUpgradeConfig(disable));
    }

    @JavascriptInterface
    public void getUpayUpgradeConfig(final String callback) {
        post(() -> payHandler.getUpayUpgradeConfig(callback(callback)));
    }

    /**
     * value is the height in dp to add to the pay window, or to take off when negative.
     */
    @JavascriptInterface
    public void updateWebViewHeight(final String value) {
        // The height stays text, and parsing it is left to the handler.
        post(() -> payUiHandler.updateWebViewHeight(value));
    }

    @JavascriptInterface
    public void checkParamsSign(final String params, final String publicKey, final String callback) {
        post(() -> {
            // params must be a JSON object; otherwise neither the check nor the callback happens.
            JSONObject object = parseObject(params);
            if (object != null) {
                paySecureHandler.checkParamsSign(object, publicKey, callback(callback));
            }
        });
    }

    @JavascriptInterface
    public void signParams(final String params, final String privateKey, final String callback) {
        post(() -> {
            // Same rule as checkParamsSign: without an object there is no signing and no callback.
            JSONObject object = parseObject(params);
            if (object != null) {
                paySecureHandler.signParams(object, privateKey, callback(callback));
            }
        });
    }

    /**
     * Posted calls read these fields when they run, so they use the handler set at that time.
     */
    public void setPhoneHandler(PhoneHandler phoneHandler) {
        this.phoneHandler = phoneHandler;
    }

    public void setAuthHandler(AuthHandler authHandler) {
        this.authHandler = authHandler;
    }

    public void setPayHandler(PayHandler payHandler) {
        this.payHandler = payHandler;
    }

    public void setPayUiHandler(PayUiHandler payUiHandler) {
        this.payUiHandler = payUiHandler;
    }

    public void setPaySecureHandler(PaySecureHandler paySecureHandler) {
        this.paySecureHandler = paySecureHandler;
    }

    /**
     * Its two methods with return values are the ones called on the bridge thread, not the main
     * thread.
     */
    public interface PhoneHandler {
        void isPackageInstalled(String packageName, JsCallBuilder callBuilder);

        void downloadApp(String packageName);

        void getPhoneInfo(String key, JsCallBuilder callback);

        void getAppVersionCode(String packageName, JsCallBuilder callBuilder);

        void getAppVersionName(String packageName, JsCallBuilder callBuilder);

        String getMyPackageName();

        String getAppPublicSign(String packageName);
    }

    public interface AuthHandler {
        void loginByRememberMe(String password, JsCallBuilder callBuilder);

        void refreshToken(String oauthToken, JsCallBuilder callBuilder);

        void getPayToken(boolean force, JsCallBuilder callBuilder);
    }

    public interface PayHandler {
        void encryptValue(JSONArray valueList, JsCallBuilder callBuilder);

        void thirdPartyPay(String channelType, JSONObject payInfo, JsCallBuilder callBuilder);

        void onPayResult(String code, JSONObject result, String message);

        void onActionResult(String code, String json);

        void scanCard(JsCallBuilder callBuilder);

        void setUpayUpgradeConfig(boolean disable);

        void getUpayUpgradeConfig(JsCallBuilder callBuilder);
    }

    public interface PayUiHandler {
        void updateWebViewHeight(String value);
    }

    public interface PaySecureHandler {
        void checkParamsSign(JSONObject params, String publicKey, JsCallBuilder callBuilder);

        void signParams(JSONObject params, String privateKey, JsCallBuilder callBuilder);
    }
}
