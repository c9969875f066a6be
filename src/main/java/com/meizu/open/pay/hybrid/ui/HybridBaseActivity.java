/*
 * Hosts the payment web pages. On a fresh start it reads the calling package name and opens the
 * URL from the launch extras, while an instance recreated from saved state closes at once. Public
 * helpers open further pages as fragments, each with a bundle carrying a layer type, and finish
 * the activity with a result the caller can read.
 */
package com.meizu.open.pay.hybrid.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.meizu.open.pay.sdk.channel.PayLogger;

import org.json.JSONObject;

public class HybridBaseActivity extends HybridContainerActivity {
    private static final String TAG = "HybridBaseActivity";
    /**
     * Result code used by finishAllRequests, distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_ALL_FINISHED = 11;

    /**
     * Read from the "package_name" extra; it is null when the launcher did not set it.
     */
    protected String packageName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state means the system recreated the activity; the payment flow is not restored
        // and the activity simply closes.
        if (savedInstanceState != null) {
            Log.e(TAG, "cant restore pay activity from history!");
            finish();
        } else {
            readPackageName();
            setAdjustResize();
        }
    }

    @Override
    protected void initData() {
        setProgressCancelable(false);
    }

    private void readPackageName() {
        Intent intent = getIntent();
        packageName = intent.getStringExtra("package_name");
    }

    /**
     * Only calls loadUrl; subclasses can override it to change the first step.
     */
    protected void setAdjustResize() {
        loadUrl();
    }


    @Override
    protected HybridBaseFragment createFragment() {
        return new PayFragment();
    }

    @Override
    protected int getStatusBarStyle() {
        return 2;
    }


    /**
     * Nothing is opened when there are no extras at all; with extras but no "url" entry, openPage
     * receives a null URL. All launch extras are forwarded with webViewLayerType added.
     */
    protected void loadUrl() {
        Bundle args = getIntent().getExtras();
        String url = null;
        if (args != null) {
            url = args.getString("url");
        }
        if (args != null) {
            Bundle bundle = new Bundle();
            bundle.putAll(args);
            bundle.putInt("webViewLayerType", getBaseLayerType());
            openPage(url, bundle, false);
        }
    }

    /**
     * Layer type for the first page, which subclasses can override separately from the one used
     * for later fragments.
     */
    protected int getBaseLayerType() {
        return View.LAYER_TYPE_HARDWARE;
    }

    protected int getFragmentLayerType() {
        return View.LAYER_TYPE_HARDWARE;
    }

    /**
     * Only "data" and the layer type are passed; no other arguments are carried over, unlike
     * openFragmentForResultWithBundle.
     */
    public void openFragment(android.app.Fragment from, String url, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("webViewLayerType", getFragmentLayerType());
        openPageFrom(from, url, bundle);
    }

    public void openFragmentForResult(int requestCode, android.app.Fragment from, String url,
                                      String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("webViewLayerType", getFragmentLayerType());
        openPageForResult(from, url, requestCode, bundle);
    }

    /**
     * Every extra is copied first, so the layer type then overwrites any value the caller put
     * under that key.
     */
    public void openFragmentForResultWithBundle(int requestCode, android.app.Fragment from, String url,
                                      Bundle extras) {
        Bundle bundle = new Bundle();
        bundle.putAll(extras);
        bundle.putInt("webViewLayerType", getFragmentLayerType());

        openPageForResult(from, url, requestCode, bundle);
    }

    public void replaceFragment(android.app.Fragment current, String cls, String jsonData) {
        finishPage(current, cls, jsonData);
    }


    /**
     * The payload goes under "data" in both outcomes, so the caller reads the same key whether the
     * result is OK or cancelled.
     */
    public void finishWithResult(boolean success, String payload) {
        Intent intent = new Intent();
        intent.putExtra("data", payload);
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();
    }

    public static Bundle createArguments(String url, String tag, JSONObject params,
                                         String result) {
        return HybridBaseFragment.createArguments(url, tag, params, result);
    }

    public static Intent createIntent(Context context, String url, String tag,
                                      JSONObject params, String result) {
        Intent intent = new Intent(context, HybridBaseActivity.class);
        intent.putExtras(createArguments(url, tag, params, result));
        return intent;
    }

    /**
     * The result carries no intent data, so the caller sees only the RESULT_ALL_FINISHED code.
     */
    public void finishAllRequests() {
        PayLogger.error("request finish end all!");
        setResult(RESULT_ALL_FINISHED);
        finish();
    }
}
