/*
 * Binds BaseHybridManager to fixed paths: a debug directory on external storage, extract and temp
 * directories under the app cache, and a bundled zip plus config in assets. One instance is kept
 * per process, and its version is read from HybridPrefs.
 */
package com.meizu.open.pay.hybrid;

import android.content.Context;
import android.os.Environment;

public class NativeHybridManager extends BaseHybridManager {

    public static final String ASSET_ZIP_PATH = "hybrid/pay/flyme5_pay_h5.zip";
    public static final String ASSET_CONFIG_PATH = "hybrid/pay/config.json";

    protected static final String NATIVE_DIR = Environment.getExternalStorageDirectory()
            + "/OpenPay/native/";
    private static NativeHybridManager instance;
    /**
     * Set only after the base constructor has run, so the base constructor must not call
     * getExtractDir.
     */
    public String extractDir = getContext().getCacheDir().getPath() + "/payNative/";

    public static NativeHybridManager getInstance(Context context) {
        // The context is used only on first creation. Later calls return the same instance
        // whatever context they pass.
        if (instance == null) {
            instance = new NativeHybridManager(context);
        }
        return instance;
    }

    private NativeHybridManager(Context context) {
        super(context);
    }

    @Override
    protected String getNativeDir() {
        return NATIVE_DIR;
    }

    @Override
    protected String getExtractDir() {
        return extractDir;
    }

    @Override
    protected String getAssetZipPath() {
        return ASSET_ZIP_PATH;
    }

    @Override
    protected String getConfigAssetPath() {
        return ASSET_CONFIG_PATH;
    }

    @Override
    protected String getTempDir() {
        // Built fresh on each call from the cache directory, with a trailing slash like the other
        // directories.
        return getContext().getCacheDir().getPath() + "/payNativeCache/";
    }

    @Override
    protected long getStoredVersion(Context context) {
        return HybridPrefs.loadResourceModify(context);
    }
}
