/*
 * Hosts a hybrid page that runs a request action for a calling package; newIntent packs the
 * package, action URL, metadata and debug value into extras through createArguments.
 */
package com.meizu.open.pay.hybrid.ui;

import android.content.Context;
import android.content.Intent;

import com.meizu.open.pay.sdk.PayRequestLauncherRegistry;

import org.json.JSONObject;

public class RequestActionActivity extends HybridBaseActivity {

    public static Intent newIntent(Context context, String packageName, String actionUrl,
                                   JSONObject metas, String debugTtl) {
        Intent intent = new Intent(context, RequestActionActivity.class);
        intent.putExtras(createArguments(packageName, actionUrl, metas, debugTtl));
        return intent;
    }

    @Override
    protected void onDestroy() {
        // If a launcher is still registered for packageName when the screen closes, it receives
        // code 1 and an empty JSON string before the base teardown runs.
        if (PayRequestLauncherRegistry.contains(packageName)) {
            PayRequestLauncherRegistry.get(packageName).onResult(1, "");
        }
        super.onDestroy();
    }

}
