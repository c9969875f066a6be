package com.meizu.open.pay.base.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Indeterminate progress dialog shown while the pay pages wait.
 */
public class WaitProgressDialog extends ProgressDialog {

    public WaitProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
