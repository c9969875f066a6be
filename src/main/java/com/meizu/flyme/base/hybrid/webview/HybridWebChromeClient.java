/*
 * Sends page console output to logcat and shows JavaScript alert and confirm calls as native
 * dialogs through DialogUtil. The dialogs need an activity supplied through setActivity, and they
 * appear only when one is set. Each dialog button or cancel resolves the JsResult, which lets the
 * waiting script continue. Confirm messages must be JSON carrying the dialog texts; anything
 * unparsable gets a fixed notice and counts as cancelled. Prompts keep the default WebView
 * behaviour.
 */
package com.meizu.flyme.base.hybrid.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.util.DialogUtil;

public class HybridWebChromeClient extends WebChromeClient {

    private static final String TAG = "MXWebChromeClient";
    /**
     * This is the activity the alert and confirm dialogs are shown on; it stays null until
     * setActivity is called.
     */
    private Activity activity;

    public HybridWebChromeClient() {
        super();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //可通过 console 输出 js 要打印的日志
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Any failure while logging is caught here. Returning true marks the message as handled,
        // so the WebView does not log it again.
        try {
            switch (consoleMessage.messageLevel()) {
                case WARNING:
                    Log.w(TAG, consoleMessage.message());
                    break;
                case ERROR:
                    Log.e(TAG, consoleMessage.message());
                    break;
                default:
                    Log.d(TAG, consoleMessage.message());
            }
        } catch (Throwable e) {
            Log.e(TAG, "onConsoleMessage error:" + e);
        }
        return true;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, final String message, final JsResult result) {
        try {
            // Returning true tells the WebView the app owns this alert. A button press confirms
            // the result, and backing out cancels it, so the script resumes either way.
            if (activity != null) {
                DialogUtil.showDialogWithCancel(activity, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
            }
        } catch (Throwable e) {
            Log.e(TAG, "onJsAlert error:" + e);
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts are left to the default WebChromeClient handling.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
        try {
            if (activity != null) {
                // For '{"title":"Delete?"}' the title is "Delete?" and the buttons read "okText"
                // and "cancelText", since empty or missing fields fall back to their key names.
                JSONObject confirm = JSON.parseObject(message);
                String title = confirm.getString("title");
                title = TextUtils.isEmpty(title) ? "title" : title;
                String okText = confirm.getString("okText");
                okText = TextUtils.isEmpty(okText) ? "okText" : okText;
                String cancelText = confirm.getString("cancelText");
                cancelText = TextUtils.isEmpty(cancelText) ? "cancelText" : cancelText;
                DialogUtil.showTwoButtonDialog(activity, title, okText, cancelText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The first button resolves confirm() as true in the page; the
                                // second button and backing out both resolve it as false.
                                result.confirm();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        });
            }
        } catch (Throwable e) {
            Log.e(TAG, "onJsAlert error:" + e);
            // Non-JSON text fails to parse and lands here. Both handlers of this notice cancel, so
            // the page's confirm() returns false.
            DialogUtil.showDialogWithCancel(activity, "Confirm需要使用Json格式", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
        }
        return true;
    }
}
