/*
 * Runs an UpdateChecker check on a new thread with no UI and hands the outcome back through the
 * same checker. A non-null UpdateInfo goes to notifyUpdate and null goes to notifyNoUpdate, both
 * called on that background thread.
 */
package com.meizu.update.check;

import android.content.Context;

import com.meizu.update.UpdateInfo;
import com.meizu.update.listener.UpdateCheckCallback;

public class SilentUpdateCheck {
	private UpdateChecker updater;

	public SilentUpdateCheck(Context context, UpdateCheckCallback callback, long currentVercode) {
		this.updater = new UpdateChecker(context, callback, currentVercode);
	}

	public void checkUpdate() {
		checkUpdateInBackground(false);
	}

	public void checkUpdateInBackground(final boolean force) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UpdateInfo info = SilentUpdateCheck.this.updater.check(force);
				if (info != null)
					SilentUpdateCheck.this.updater.notifyUpdate(info);
				else {
					SilentUpdateCheck.this.updater.notifyNoUpdate();
				}
			}
		}).start();
	}
}
