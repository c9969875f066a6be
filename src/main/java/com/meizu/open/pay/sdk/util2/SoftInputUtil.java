/*
 * Shows or hides the soft keyboard for a WebView through InputMethodManager. showKeyboard posts
 * its request to the view's message queue, so it runs after pending layout and focus work. The two
 * hide methods act at once and return the manager's result.
 */
package com.meizu.open.pay.sdk.util2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

public class SoftInputUtil {

    public static void showKeyboard(final Context context, final WebView webView) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static boolean hideKeyboardIfShown(final Context context, final WebView webView) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the manager to hide only when an input method is active and the WebView has focus;
        // otherwise it returns false.
        return imm.isActive() && webView.hasFocus()
                ? imm.hideSoftInputFromWindow(webView.getApplicationWindowToken(), 0) : false;
    }

    public static boolean hideKeyboard(final Context context, final WebView webView) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides without the active-input and focus checks of hideKeyboardIfShown.
        return imm.hideSoftInputFromWindow(webView.getApplicationWindowToken(), 0);
    }

}
