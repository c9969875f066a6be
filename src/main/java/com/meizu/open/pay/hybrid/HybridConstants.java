/*
 * Holds shared keys, page paths and names for the hybrid pay pages, plus two feature flags read
 * from system properties. Each flag is read the first time it is asked for with a non-null
 * context. The value is then cached in a static field for the rest of the process.
 */
package com.meizu.open.pay.hybrid;

import android.content.Context;

import com.meizu.open.pay.sdk.util2.SystemPropertiesUtils;

public class HybridConstants {

    /**
     * System property names read by isPageEnabled and isH5PageEnabled. Both fall back to false
     * when the lookup gives no value.
     */
    public static final String PAGE_PREF_KEY = "meizu.open.pay.page";
    public static final String H5_PAGE_PREF_KEY = "meizu.open.pay.page.h5";

    public static final String ORDER_SHOW_PAGE = "orderShow/index.html";
    public static final String OUT_PAY_PAGE = "outPay/index.html";
    public static final String AUTHORIZE_URL = "https://pay.vendor.example/html/authorize/index.html";
    public static final String AUTHORIZE_PAGE = "authorize/html/index.html";

    public static final String JS_INTERFACE_NAME = "androidJs";
    public static final String ANDROID_NAME = "android";

    public static final String TITLE_KEY = "title";
    public static final String URL_KEY = "url";
    public static final String DATA_KEY = "data";
    public static final String DISPLAY_KEY = "display";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String WEBVIEW_LAYER_TYPE_KEY = "webViewLayerType";

    public static final int TYPE_MAIN = 0;
    public static final int TYPE_H5 = 1;


    public static final String TOKEN_SEED = "YOUR_SECRET_KEY";

    private static Boolean pageEnabled;
    private static Boolean h5PageEnabled;

    public static boolean isPageEnabled(Context context) {
        // A null context returns false without caching anything, so a later call with a context
        // still reads the property.
        if (context == null) {
            return false;
        }

        // Null means the property has not been read yet. Once it is set, later changes to the
        // property are not seen until the process restarts.
        if (pageEnabled == null) {
            pageEnabled = SystemPropertiesUtils.getSystemPropertyBoolean(context, PAGE_PREF_KEY, false);
        }

        return pageEnabled;
    }

    public static boolean isH5PageEnabled(Context context) {
        // Same rules as isPageEnabled, with a separate cache field.
        if (context == null) {
            return false;
        }

        if (h5PageEnabled == null) {
            h5PageEnabled = SystemPropertiesUtils.getSystemPropertyBoolean(context, H5_PAGE_PREF_KEY, false);
        }

        return h5PageEnabled;
    }

}
