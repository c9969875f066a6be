/*
 * Checks for an update from an Activity while a wait dialog is showing. The check runs in an
 * AsyncTask, and on the UI thread the result goes to the checker's notifyUpdate or notifyNoUpdate,
 * which reach the private callback. The callback shows an UpdateDialog when an update exists or is
 * required, or otherwise turns its type into a CheckListener code. Cancelling the wait dialog
 * cancels both the task and the checker.
 */
package com.meizu.update.check;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meizu.update.UpdateInfo;
import com.meizu.update.display.UpdateDialog;
import com.meizu.update.listener.CheckListener;
import com.meizu.update.listener.UpdateCheckCallback;
import com.meizu.update.util.DialogFactory;

public class UpdateCheckDialog {

	private Activity activity;
	private UpdateChecker checker;
	private CheckListener resultListener;
	private ProgressDialog progressDialog;
	private AsyncTask<Void, Void, UpdateInfo> checkTask;
	private UpdateInfo updateInfo;

	public UpdateCheckDialog(Activity activity, CheckListener listener, String waitTip, long currentVercode) {
		this.activity = activity;
		this.resultListener = listener;
		// The callback field is already set here, because field initializers run before the
		// constructor body.
		this.checker = new UpdateChecker(this.activity, this.callback, currentVercode);

		if (TextUtils.isEmpty(waitTip)) {
			throw new IllegalArgumentException("waitTip cant be empty!");
		}

		this.progressDialog = DialogFactory.createWaitDialog(activity);
		progressDialog.setMessage(waitTip);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cancelCheckTask();
				UpdateCheckDialog.this.checker.cancel();
			}
		});
	}

	public void checkUpdateWithDialog() {
		// A finishing or destroyed Activity gets no check, so no dialog is attached to it.
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}

		showWaitDialog();
		checkTask = new AsyncTask<Void, Void, UpdateInfo>() {

			@Override
			protected UpdateInfo doInBackground(Void... params) {
				return UpdateCheckDialog.this.checker.check(false);
			}

			@Override
			protected void onPostExecute(UpdateInfo result) {
				handleResult(result);
			}

		};

		checkTask.execute();
	}

	protected void handleResult(UpdateInfo result) {
		// Checked again because the Activity may have closed during the background check; then the
		// wait dialog is not dismissed and no listener is notified.
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}

		dismissWaitDialog();
		if (result != null)
			this.checker.notifyUpdate(result);
		else
			this.checker.notifyNoUpdate();
	}

	private void showWaitDialog() {
		if (progressDialog != null)
			progressDialog.show();
	}

	private void dismissWaitDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private void cancelCheckTask() {
		if (checkTask != null) {
			this.checkTask.cancel(true);
		}
	}

	private UpdateCheckCallback callback = new UpdateCheckCallback() {

		@Override
		public void onUpdateResult(int type, UpdateInfo info) {
			// Callback types 0, 1 and 2 become listener codes 0, 1 and 4; for type 0 with an
			// update, the interval is reset and the UpdateDialog takes over the listener.
			switch (type) {
			case 0:
				UpdateCheckDialog.this.updateInfo = info;
				if (UpdateCheckDialog.this.updateInfo.mExistsUpdate || UpdateCheckDialog.this.updateInfo.mNeedUpdate) {
					CheckIntervalManager.resetCheckInterval(UpdateCheckDialog.this.activity);
					new UpdateDialog(UpdateCheckDialog.this.activity, UpdateCheckDialog.this.resultListener, info, false,
							true).show();
				} else {
					notifyListener(0);
				}
				break;
			case 1:
				notifyListener(1);
				break;
			case 2:
				notifyListener(4);
				break;
			}
			return;
		}

	};

	private void notifyListener(int type) {
		if (this.resultListener != null) {
			resultListener.onCheckEnd(type, updateInfo);
		}
	}
}
