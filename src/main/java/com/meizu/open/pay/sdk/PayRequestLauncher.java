/*
 * Starts the authorize page for one AuthRequest and delivers at most one result to it. After
 * delivering, it removes itself from PayRequestLauncherRegistry using the request's extra key.
 */
package com.meizu.open.pay.sdk;

import android.app.Activity;
import android.content.Intent;

import com.meizu.open.pay.hybrid.ui.RequestActionActivity;

public class PayRequestLauncher {
    private AuthRequest request;
    private boolean started = false;

    public void startAuth(Activity activity, AuthRequest request) {
        this.request = request;
        Intent intent = RequestActionActivity.newIntent(activity,
                request.getUrl(),
                request.toJsonString(),
                request.getParams(),
                request.getExtra());
        activity.startActivity(intent);
    }

    public void onResult(int code, String msg) {
        // started is never cleared, not even by reset, so every result after the first is ignored.
        if (started) {
            return;
        }
        started = true;
        if (request != null) {
            request.onResult(code, msg);
            PayRequestLauncherRegistry.remove(request.getExtra());
        }
    }

    public void reset() {
        request = null;
    }
}
