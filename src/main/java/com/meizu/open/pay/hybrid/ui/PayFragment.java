/*
 * Connects a payment web page to native services. It creates a PayNativeInterface and registers
 * handlers on it for device queries, account login, payment, UI sizing and parameter signing. Each
 * handler does its work directly, on a new thread or in an AsyncTask. It answers by appending
 * values to the JsCallBuilder it was given and loading that call into the WebView, and a reply is
 * dropped when getWebView() returns null. Payment and action results go to the controller or
 * launcher registered under packageName, after which the host activity finishes all requests.
 */
package com.meizu.open.pay.hybrid.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meizu.open.pay.hybrid.JsCallBuilder;
import com.meizu.open.pay.hybrid.method.BaseNativeInterface;
import com.meizu.open.pay.hybrid.method.PayNativeInterface;
import com.meizu.open.pay.sdk.ThirdPartyPayController;
import com.meizu.open.pay.sdk.PayControllerRegistry;
import com.meizu.open.pay.sdk.PayRequestLauncherRegistry;
import com.meizu.open.pay.sdk.oauth.BaseAccountAuthManager;
import com.meizu.open.pay.sdk.oauth.BasicAccountAuthManager;
import com.meizu.open.pay.sdk.oauth.PayUserHolder;
import com.meizu.open.pay.sdk.order.ChargeOrder;
import com.meizu.open.pay.sdk.util.PayParamResolver;
import com.meizu.open.pay.sdk.util2.AesCrypto;
import com.meizu.open.pay.sdk.util2.AppStoreLauncher;
import com.meizu.open.pay.sdk.util2.DensityUtils;
import com.meizu.open.pay.sdk.util2.PackageUtils;
import com.meizu.open.pay.sdk.util2.SignUtil;
import com.meizu.open.pay.sdk.util2.SignatureUtils;
import com.meizu.pay_base_channel.PayResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends HybridBaseFragment {
    private static final String TAG = "PayFragment";

    /**
     * Assigned in createNativeInterface and configured in initNativeInterface; all the handlers
     * below are registered on this one instance.
     */
    private PayNativeInterface payNativeInterface;

    @Override
    protected void initNativeInterface() {
        // payNativeInterface must already be assigned by createNativeInterface at this point, or
        // the setter calls below throw NullPointerException.
        super.initNativeInterface();

        // Device and package queries: installed checks, app store hand-off, phone parameters,
        // version lookups, and this app's own package name and signature.
        payNativeInterface.setPhoneHandler(new PayNativeInterface.PhoneHandler() {

            @Override
            public void isPackageInstalled(final String packageName, final JsCallBuilder callBuilder) {
                PayFragment.this.replyPackageInstalled(packageName, callBuilder);
            }

            @Override
            public void downloadApp(final String packageName) {
                // Only hands the package name to AppStoreLauncher; no reply is sent back to the
                // page.
                AppStoreLauncher.openInAppStore(activity2, packageName);
            }

            @Override
            public void getPhoneInfo(final String key, final JsCallBuilder callback) {
                PayFragment.this.replyPhoneInfo(key, callback);
            }

            @Override
            public void getAppVersionCode(final String packageName, final JsCallBuilder callBuilder) {
                // The version is read on the calling thread, and the reply is then posted to
                // messageHandler so the WebView is loaded from that handler's thread.
                final int versionCode = PackageUtils.getAppVersionCode(activity2, packageName);
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getWebView() != null) {
                            callBuilder.appendInt(versionCode).loadInto(getWebView());
                        }
                    }
                });
            }

            @Override
            public void getAppVersionName(final String packageName, final JsCallBuilder callBuilder) {
                // Same pattern as getAppVersionCode, replying with the version name string instead
                // of an int.
                final String versionName = PackageUtils.getAppVersionName(activity2, packageName);
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getWebView() != null) {
                            callBuilder.appendString(versionName).loadInto(getWebView());
                        }
                    }
                });
            }

            @Override
            public String getMyPackageName() {
                // Returns the host activity's package name through parseArguments, or an empty
                // string when activity2 is null.
                return parseArguments();
            }

            @Override
            public String getAppPublicSign(String packageName) {
                // Returns the signature hash from SignatureUtils for the given package, or an
                // empty string when activity2 is null.
                return getAppPublicSignature(packageName);
            }
        });

        // The two login calls each run a new BasicAccountAuthManager on a fresh thread so the work
        // stays off the calling thread, and they answer through OAuthCallbackWrapper; getPayToken
        // uses an AsyncTask instead.
        payNativeInterface.setAuthHandler(new PayNativeInterface.AuthHandler() {

            @Override
            public void loginByRememberMe(final String password, final JsCallBuilder callBuilder) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new BasicAccountAuthManager(activity2).loginByRememberMe(password, new OAuthCallbackWrapper(callBuilder));
                    }
                }).start();
            }

            @Override
            public void refreshToken(final String oauthToken, final JsCallBuilder callBuilder) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new BasicAccountAuthManager(activity2).refreshToken(oauthToken, new OAuthCallbackWrapper(callBuilder));
                    }
                }).start();
            }

            @Override
            public void getPayToken(boolean force, final JsCallBuilder callBuilder) {
                new AsyncTask<Boolean, Void, String>() {

                    @Override
                    protected String doInBackground(Boolean... args) {
                        // The flag arrives through execute(force); this local shadows the outer
                        // parameter and carries the same value.
                        boolean force = args[0];
                        // Runs on the background thread, so the current user's token can be
                        // fetched here without blocking the page.
                        return PayUserHolder.getCurrentUser().getPayToken(force);
                    }

                    @Override
                    protected void onPostExecute(String token) {
                        // onPostExecute runs on the main thread, so the token can be loaded into
                        // the WebView directly.
                        if (getWebView() != null) {
                            callBuilder.appendString(token).loadInto(getWebView());
                        }
                    }
                }.execute(force);
            }

        });

        // Payment handlers: value encryption, third-party channel payment, and delivery of final
        // pay and action results.
        payNativeInterface.setPayHandler(new PayNativeInterface.PayHandler() {

            @Override
            public void encryptValue(JSONArray valueList, final JsCallBuilder callBuilder) {
                if (getWebView() != null) {
                    // Arguments are cleared first so the call carries only the encrypted array.
                    callBuilder.clearArgs();

                    JSONArray result = new JSONArray();
                    for (int i = 0; i < valueList.length(); i++) {
                        // If an element cannot be read as a string it stays empty, and
                        // encryptValue returns empty input unchanged. The output array therefore
                        // keeps the input's length and order; three inputs always give three
                        // outputs.
                        String value = "";
                        try {
                            value = valueList.getString(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "parse jsonArray error!!! array:" + valueList.toString());
                        }
                        result.put(PayFragment.this.encryptValue(value));
                    }
                    // The array is added with appendRaw rather than appendString, so its JSON text
                    // goes into the call as written.
                    callBuilder.appendRaw(result.toString()).loadInto(getWebView());
                }

            }

            @Override
            public void thirdPartyPay(String channelType, JSONObject payInfo, JsCallBuilder callBuilder) {
                PayFragment.this.startThirdPartyPay(channelType, payInfo, callBuilder);
            }

            @Override
            public void onPayResult(String code, JSONObject jsonObj, String message) {
                // The third argument, message, is forwarded to handlePayResult as its channelType
                // parameter.
                PayFragment.this.handlePayResult(code, jsonObj, message);
            }

            @Override
            public void onActionResult(String code, String json) {
                PayFragment.this.handleActionResult(code, json);
            }

            @Override
            public void scanCard(JsCallBuilder callBuilder) {
                Toast.makeText(activity, "不支持该功能", Toast.LENGTH_LONG).show();
            }

            @Override
            public void setUpayUpgradeConfig(boolean disable) {

            }

            @Override
            public void getUpayUpgradeConfig(JsCallBuilder callBuilder) {

            }
        });
        payNativeInterface.setPayUiHandler(new PayNativeInterface.PayUiHandler() {
            @Override
            public void updateWebViewHeight(String value) {
                // Only a PayAlertActivity host is resized. value is a dp count as text: "320"
                // becomes dpToPx(activity2, 320f). A non-numeric value makes Float.valueOf throw
                // NumberFormatException.
                if (activity2 != null && activity2 instanceof PayAlertActivity) {
                    ((PayAlertActivity) activity2).animateContainerHeight(
                            DensityUtils.dpToPx(activity2, Float.valueOf(value))
                    );
                }
            }
        });

        // Both signing handlers delegate to methods that do the crypto in an AsyncTask and reply
        // from onPostExecute.
        payNativeInterface.setPaySecureHandler(new PayNativeInterface.PaySecureHandler() {

            @Override
            public void checkParamsSign(JSONObject params, String publicKey, JsCallBuilder callBuilder) {
                PayFragment.this.verifySign(params, publicKey, callBuilder);
            }

            @Override
            public void signParams(JSONObject params, String privateKey, JsCallBuilder callBuilder) {
                PayFragment.this.signParams(params, privateKey, callBuilder);
            }
        });
    }

    @Override
    protected BaseNativeInterface createNativeInterface() {
        // Kept in a field so initNativeInterface can register the pay-specific handlers on the
        // same instance that is returned to the base class.
        payNativeInterface = new PayNativeInterface();
        return payNativeInterface;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void replyPackageInstalled(String packageName, JsCallBuilder callBuilder) {
        if (getWebView() != null) {
            // Runs on whatever thread the bridge call arrives on; arguments are cleared so the
            // call carries just the boolean.
            boolean installed = PackageUtils.isAppInstalled(activity, packageName);
            callBuilder.clearArgs().appendBoolean(installed).loadInto(getWebView());
        }
    }

    public void replyPhoneInfo(String type, JsCallBuilder callBuilder) {
        if (getWebView() != null) {
            // type selects which parameter PayParamResolver reads, and the reply is that single
            // string.
            String phoneInfo = PayParamResolver.getParam(activity, type);
            callBuilder.clearArgs().appendString(phoneInfo).loadInto(getWebView());
        }
    }

    private String parseArguments() {
        return activity2 != null ? activity2.getPackageName() : "";
    }

    private String getAppPublicSignature(String packageName) {
        return activity2 == null ? "" : SignatureUtils.getSignatureHash(activity2, packageName);
    }

    private String encryptValue(String value) {
        try {
            // Empty or null values skip encryption and are returned as they came in.
            if (!TextUtils.isEmpty(value)) {
                value = AesCrypto.encrypt("", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void startThirdPartyPay(String channelType, JSONObject payInfo,
                                   final JsCallBuilder callBuilder) {
        if (activity2 != null) {
            // The controller registered for this fragment's packageName runs the channel payment;
            // the listener turns its PayResult into ChargeOrder JSON for the page.
            PayControllerRegistry.get(packageName)
                    .pay(activity, channelType, payInfo, new ThirdPartyPayController.ChannelPayListener() {

                        @Override
                        public void onResult(int errorCode, PayResult result, String thirdPartyExHost) {
                            // Used when the ChargeOrder cannot be serialised, so the page still
                            // receives an object in the second position.
                            String jsonStr = "{}";
                            try {
                                jsonStr = new ChargeOrder(result).toJson();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e(TAG, "Cant parse ChargeInfo to json str!!!");
                            }
                            if (getWebView() != null) {
                                // The page receives three arguments in this order: the error code,
                                // the order JSON and thirdPartyExHost.
                                callBuilder.clearArgs().appendInt(errorCode).appendRaw(jsonStr).appendString(thirdPartyExHost).loadInto(getWebView());
                            }
                        }

                    });
        }
    }

    public void handlePayResult(String errorCode, JSONObject payResJson, String channelType) {
        if (activity2 != null) {
            // errorCode must be a decimal integer string. Otherwise Integer.valueOf throws
            // NumberFormatException before the result is delivered or any request is finished.
            PayControllerRegistry.get(packageName)
                    .handleResult(Integer.valueOf(errorCode), payResJson, channelType);
            // Requests are finished only after the controller has handled the result.
            activity2.finishAllRequests();
        }
    }

    public void handleActionResult(String code, String json) {
        if (activity2 != null) {
            // As in handlePayResult, code must parse as an integer, and the launcher for
            // packageName gets the result before the activity finishes its requests.
            PayRequestLauncherRegistry.get(packageName).onResult(Integer.valueOf(code), json);
            activity2.finishAllRequests();
        }
    }

    /**
     * 验证签名. 参数中包含sign字段, 完成参数的签名验证.
     *
     * @param params    {@link JSONObject} 需要验证的参数
     * @param publicKey 签名的公钥
     */
    public void verifySign(JSONObject params, String publicKey, final JsCallBuilder callBuilder) {
        // Verification runs in the background. The page gets false when params is null, has no
        // sign field, or activity2 is null; otherwise it gets the result of SignUtil.verify.
        new AsyncTask<JSONObject, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(JSONObject... params) {
                boolean verified = false;
                if (params != null && params.length > 0 && params[0] != null) {
                    // Every field, sign included, is copied as a string into the map; a field
                    // whose getString fails is left out.
                    Iterator<String> keys = params[0].keys();
                    Map<String, String> paramMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            paramMap.put(key, params[0].getString(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The content to verify is built by SignUtil from the map, not from the raw
                    // JSON text.
                    String paramStr = SignUtil.buildSignContent(paramMap);

                    if (!params[0].has("sign")) {
                        verified = false;
                    } else {
                        String sign = "";
                        try {
                            sign = params[0].getString("sign");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        verified = activity2 == null ? false : SignUtil
                                .verify(paramStr, sign, publicKey);
                    }
                }
                return verified;
            }

            @Override
            protected void onPostExecute(Boolean verified) {
                // Nothing is sent when the WebView is gone or no callBuilder was given.
                if (getWebView() != null && callBuilder != null) {
                    callBuilder.appendBoolean(verified).loadInto(getWebView());
                }
            }
        }.execute(params);
    }

    /**
     * 为参数签名. 将key-value参数拼接成字符串，然后根据传入的私钥签名并返回签名值.
     *
     * @param params     需要签名的参数
     * @param privateKey 用于签名的私钥
     * @param callBuilder 回调实例
     */
    public void signParams(JSONObject params, String privateKey, final JsCallBuilder callBuilder) {
        // Builds the same string map as verifySign and signs it with privateKey in the background.
        // The page gets an empty string when params is null or activity2 is null.
        new AsyncTask<JSONObject, Void, String>() {

            @Override
            protected String doInBackground(JSONObject... params) {
                String sign = "";
                if (params != null && params.length > 0 && params[0] != null) {
                    Iterator<String> keys = params[0].keys();
                    Map<String, String> paramMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            paramMap.put(key, params[0].getString(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String paramStr = SignUtil.buildSignContent(paramMap);
                    // The signature is computed from the map-derived content, so field order in
                    // the incoming JSON does not reach SignUtil directly.
                    sign = activity2 == null ? "" : SignUtil.sign(paramStr, privateKey);
                }
                return sign;
            }

            @Override
            protected void onPostExecute(String sign) {
                if (getWebView() != null && callBuilder != null) {
                    callBuilder.appendString(sign).loadInto(getWebView());
                }
            }
        }.execute(params);
    }

    /**
     * Turns account-manager callbacks into page replies. Both outcomes are posted to
     * messageHandler because they arrive on whatever thread the manager calls back on.
     */
    private class OAuthCallbackWrapper implements BaseAccountAuthManager.AuthCallback {
        private JsCallBuilder callback;

        private OAuthCallbackWrapper(JsCallBuilder callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(final String oauthToken, final String oauthTokenSign, final String oauthTokenExpired) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getWebView() != null) {
                        // Success is marked by 200 and sub-code 0, followed by the token, its
                        // signature and its expiry, so the page reads the same first two positions
                        // as in onError.
                        callback.appendInt(200)
                                .appendInt(0)
                                .appendString(oauthToken)
                                .appendString(oauthTokenSign)
                                .appendString(oauthTokenExpired)
                                .loadInto(getWebView());
                    }
                }
            });
        }

        @Override
        public void onError(final int code, final int subCode, final String msg) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getWebView() != null) {
                        // Errors use the same leading layout as success: code, then sub-code, then
                        // the message text.
                        callback.appendInt(code).appendInt(subCode).appendString(msg).loadInto(getWebView());
                    }
                }
            });
        }
    }
}
