/*
 * Hides the soft keyboard for whichever of the given views holds focus. Also builds a
 * preconfigured wait dialog that the caller still has to show.
 */
package com.meizu.open.pay.sdk.util2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meizu.buildinfo.ResIds;
import com.meizu.open.pay.base.ui.WaitProgressDialog;

public class UiUtils {
	
	public static boolean hideSoftInput(Context context, View... views) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			for (View v : views) {
				// Only the first focused view in argument order is used. False results when the
				// input method is inactive or no view has focus.
				if (v.hasFocus()) {
					return imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
			}
		}
		return false;
	}

	public static WaitProgressDialog createWaitDialog(Context cx) {
		WaitProgressDialog progressDialog = new WaitProgressDialog(cx);
		String progressMsg = cx.getResources().getString(ResIds.string.WaitTip);
		progressDialog.setMessage(progressMsg);
		progressDialog.setCancelable(true);
		// The back key can cancel the dialog, but a touch outside it cannot.
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}
}
