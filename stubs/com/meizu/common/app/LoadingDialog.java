// Stand-in for the maker's com.meizu.common.app.LoadingDialog: a spinning progress dialog with a
// message, handed on to Android's ProgressDialog.
package com.meizu.common.app;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, true);
    }

    public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
                                     boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
