/*
 * Receives calls from page script and runs each one on the main thread through one of nine handler
 * interfaces set from outside. Every script-callable method here wraps its work in post, which
 * queues it on a main-looper handler and skips it once reset has been called. String arguments are
 * turned into native types on the way: callback names become JsCallBuilder objects through
 * callback, and JSON text becomes JSONObject through parseObject. The verification-code callback
 * is the only state kept between calls: addVCodeListener stores it, handleVCodeInput fires it and
 * removeVCodeListener clears it.
 */
package com.meizu.open.pay.hybrid.method;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.meizu.open.pay.base.VCodeConfig;
import com.meizu.open.pay.hybrid.JsCallBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native side of the pages: each method marked for script is called by the page through the
 * object it is added as ("androidJs") and handed to the handler set for it, on the main thread.
 * A page passes callbacks as names of its global functions, and JSON values as strings.
 */
public class BaseNativeInterface {
    private static final String TAG = "BaseNativeInterface";

    /**
     * Bound to the main looper. Script calls arrive on the web view's bridge thread, and this
     * handler moves each handler call onto the UI thread, where dialogs, toasts and views may be
     * touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by reset and never cleared, so an instance stops forwarding for good once its page is
     * gone.
     */
    private boolean released;

    /**
     * Each handler stays null until its setter is called. It must be set before the page can call
     * the matching methods, because the posted work calls the handler without a null check.
     */
    private IntentHandler intentHandler;
    private PageHandler pageHandler;
    private SystemBarHandler systemBarHandler;
    private ToastHandler toastHandler;
    private DialogHandler dialogHandler;
    private LoadingHandler loadingHandler;
    private VCodeHandler vCodeHandler;
    private NetworkHandler networkHandler;
    private ImHandler imHandler;

    /**
     * The page's code listener, kept across calls. addVCodeListener and removeVCodeListener write
     * it, and handleVCodeInput reads it when a code arrives.
     */
    private JsCallBuilder vCodeCallback;

    /**
     * This instance is the object to add to the web view for script, so the page calls the methods
     * marked JavascriptInterface both here and in subclasses.
     */
    public Object getJsToAndroidBridge() {
        return this;
    }

    /**
     * Stops handing calls on, pending ones included; the page is going away.
     */
    public void reset() {
        // post checks this flag when each runnable runs, so a page call made after reset is still
        // queued but then does nothing.
        released = true;
        // Passing null removes every pending callback and message of this handler. Calls already
        // queued are therefore dropped at once instead of being skipped one by one.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Passes a verification code read from an SMS to the page's listener.
     */
    public void handleVCodeInput(WebView webView, String vCode) {
        // Nothing happens when no listener was added, when removeVCodeListener cleared it, or when
        // the page gave an empty function name, since callback turns that into null.
        if (vCodeCallback != null) {
            // The same builder is reused for every code, so clearArgs first drops the argument
            // left from an earlier code before the new one is appended.
            vCodeCallback.clearArgs().appendString(vCode).loadInto(webView);
        }
    }

    /**
     * The page's call returns at once and call runs later on the main thread, so results can reach
     * the page only through callbacks.
     */
    protected void post(Runnable call) {
        mainHandler.post(() -> {
            // Checked when the work runs rather than when it is posted, which also covers calls
            // posted after reset.
            if (!released) {
                call.run();
            }
        });
    }

    /**
     * The page's function of that name, or null for no name.
     */
    protected static JsCallBuilder callback(String functionName) {
        // Example: "onResult" gives a builder that calls the page function onResult. Null or ""
        // gives null, which handlers receive as no callback.
        return TextUtils.isEmpty(functionName) ? null : JsCallBuilder.create("").setMethodName(functionName);
    }

    /**
     * The object a page sent as JSON text, or null for none or an unreadable one.
     */
    protected static JSONObject parseObject(String json) {
        // Null and empty text both mean the page sent no object.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Text that is valid JSON but not an object, such as "[1,2]", also throws here and ends as
        // null after the log line.
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "not a json object : " + json);
            return null;
        }
    }

    @JavascriptInterface
    public void startActivityWithAction(final String action) {
        post(() -> intentHandler.startActivityWithAction(action));
    }

    @JavascriptInterface
    public void startAimPage(final String pageName, final int type, final String data, final String display,
                             final String callback) {
        // display arrives as JSON text and callback as a function name. Either may reach the
        // handler as null when empty or unreadable, and the call still goes through.
        post(() -> pageHandler.startAimPage(pageName, type, data, parseObject(display), callback(callback)));
    }

    @JavascriptInterface
    public void finishPage(final String pageName, final String data) {
        post(() -> pageHandler.finishPage(pageName, data));
    }

    @JavascriptInterface
    public void finishModule(final boolean success, final String data) {
        post(() -> pageHandler.finishModule(success, data));
    }

    @JavascriptInterface
    public void handleBackPressed(final String callback) {
        // Unlike most methods, the back and home callbacks go to the handler as the raw function
        // name, not wrapped in a JsCallBuilder.
        post(() -> pageHandler.handleBackPressed(callback));
    }

    @JavascriptInterface
    public void handleHomePressed(final String callback) {
        post(() -> pageHandler.handleHomePressed(callback));
    }

    @JavascriptInterface
    public void showPayInfo() {
        post(() -> pageHandler.showPayInfo());
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        post(() -> systemBarHandler.setTitle(title));
    }

    @JavascriptInterface
    public void handleMarginCallback(final String callback) {
        post(() -> systemBarHandler.handleMarginCallback(callback(callback)));
    }

    @JavascriptInterface
    public void toast(final String message) {
        post(() -> toastHandler.toast(message));
    }

    @JavascriptInterface
    public void toastError(final String message) {
        post(() -> toastHandler.toastError(message));
    }

    @JavascriptInterface
    public void alert(final String message) {
        post(() -> toastHandler.alert(message));
    }

    @JavascriptInterface
    public void showMessage(final String message) {
        post(() -> dialogHandler.showMessage(message));
    }

    @JavascriptInterface
    public void showDialog(final String title, final String message, final String positiveLabel,
                           final String negativeLabel, final String positiveCallback,
                           final String negativeCallback, final String dismissCallback) {
        post(() -> {
            // Each of the three callback names is wrapped separately. Any of them may be null for
            // a button or dismissal the page does not listen to.
            dialogHandler.showDialog(title, message, positiveLabel, negativeLabel, callback(positiveCallback),
                    callback(negativeCallback), callback(dismissCallback));
        });
    }

    @JavascriptInterface
    public void startLoading(final String message) {
        post(() -> loadingHandler.startLoading(message));
    }

    @JavascriptInterface
    public void startLoadingWithCallback(final String message, final String cancelCallback) {
        post(() -> loadingHandler.startLoadingWithCallback(message, callback(cancelCallback)));
    }

    @JavascriptInterface
    public void stopLoading() {
        post(() -> loadingHandler.stopLoading());
    }

    @JavascriptInterface
    public void setLoadingMessage(final String message) {
        post(() -> loadingHandler.setLoadingMessage(message));
    }

    /**
     * Listens for the verification code that config describes ({"vCodeRex", "downServiceNumber"});
     * a code found is passed to the page's function named callback.
     */
    @JavascriptInterface
    public void addVCodeListener(final String config, final String callback) {
        post(() -> {
            // When config is empty or not a JSON object, nothing is registered and the earlier
            // listener and callback stay as they were.
            JSONObject object = parseObject(config);
            if (object != null) {
                try {
                    // VCodeConfig throws JSONException when it cannot read the object. In that
                    // case only the log line follows and the handler is not asked to listen.
                    vCodeCallback = callback(callback);
                    vCodeHandler.addVCodeListener(new VCodeConfig(object));
                } catch (JSONException e) {
                    Log.e(TAG, "bad vcode config : " + config);
                }
            }
        });
    }

    @JavascriptInterface
    public void removeVCodeListener() {
        post(() -> {
            // The callback is dropped first, so handleVCodeInput ignores any code delivered from
            // here on.
            vCodeCallback = null;
            vCodeHandler.removeVCodeListener();
        });
    }

    @JavascriptInterface
    public void isNetworkAvailable(final String callback) {
        post(() -> networkHandler.isNetworkAvailable(callback(callback)));
    }

    @JavascriptInterface
    public void showNoNetworkDialog() {
        post(() -> networkHandler.showNoNetworkDialog());
    }

    @JavascriptInterface
    public void settingNetwork() {
        post(() -> networkHandler.settingNetwork());
    }

    @JavascriptInterface
    public void showInputMethod() {
        post(() -> imHandler.showInputMethod());
    }

    @JavascriptInterface
    public void closeInputMethod() {
        post(() -> imHandler.closeInputMethod());
    }

    /**
     * Setters are plain assignments. Queued calls read the field when they run, so they use
     * whichever handler is set at that moment.
     */
    public void setIntentHandler(IntentHandler intentHandler) {
        this.intentHandler = intentHandler;
    }

    public void setPageHandler(PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    public void setSystemBarHandler(SystemBarHandler systemBarHandler) {
        this.systemBarHandler = systemBarHandler;
    }

    public void setToastHandler(ToastHandler toastHandler) {
        this.toastHandler = toastHandler;
    }

    public void setDialogHandler(DialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    public void setLoadingHandler(LoadingHandler loadingHandler) {
        this.loadingHandler = loadingHandler;
    }

    public void setVCodeHandler(VCodeHandler vCodeHandler) {
        this.vCodeHandler = vCodeHandler;
    }

    public void setNetworkHandler(NetworkHandler networkHandler) {
        this.networkHandler = networkHandler;
    }

    public void setImHandler(ImHandler imHandler) {
        this.imHandler = imHandler;
    }

    public interface IntentHandler {
        void startActivityWithAction(String action);
    }

    public interface PageHandler {
        /**
         * type 0 opens the page in this activity, any other type in a new one.
         */
        void startAimPage(String pageName, int type, String data, JSONObject display, JsCallBuilder pageCallback);

        void finishPage(String pageName, String data);

        void finishModule(boolean isSuccess, String data);

        void handleBackPressed(String callback);

        void handleHomePressed(String callback);

        void showPayInfo();
    }

    public interface SystemBarHandler {
        void setTitle(String title);

        void handleMarginCallback(JsCallBuilder callback);
    }

    public interface ToastHandler {
        void toast(String message);

        void toastError(String message);

        void alert(String message);
    }

    public interface DialogHandler {
        void showMessage(String msg);

        void showDialog(String title, String msg, String positiveLabel, String negativeLabel,
                        JsCallBuilder positiveCallback, JsCallBuilder negativeCallback,
                        JsCallBuilder dismissCallback);
    }

    public interface LoadingHandler {
        void startLoading(String title);

        void startLoadingWithCallback(String message, JsCallBuilder callback);

        void stopLoading();

        void setLoadingMessage(String message);
    }

    public interface VCodeHandler {
        void addVCodeListener(VCodeConfig config);

        void removeVCodeListener();
    }

    public interface NetworkHandler {
        void isNetworkAvailable(JsCallBuilder callback);

        void showNoNetworkDialog();

        void settingNetwork();
    }

    public interface ImHandler {
        void showInputMethod();

        void closeInputMethod();
    }
}
