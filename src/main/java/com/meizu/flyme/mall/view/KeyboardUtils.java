/*
 * Hides or shows the soft keyboard for a given view through the platform InputMethodManager; a
 * null view makes either call do nothing.
 */
package com.meizu.flyme.mall.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meizu.flyme.mall.MallApplication;

public class KeyboardUtils {
    /**
     * Hiding uses the application context and the view's window token, then clears focus so the
     * field no longer holds the cursor.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) MallApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    public static void showKeyboard(final View view) {
        if (view != null) {
            // Posting defers the focus request and showSoftInput to a later turn of the view's
            // message queue rather than running them during the caller.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                            .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(view, 0);
                }
            });
        }
    }
}
