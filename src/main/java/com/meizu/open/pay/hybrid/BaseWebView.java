/*
 * Sets up and tears down the web view for the pay pages. setup turns on script, DOM storage and
 * file access so local page files and their script can run. release stops any load and destroys
 * the view.
 */
package com.meizu.open.pay.hybrid;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Web view of the pay pages, which are local files running script.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    public void release() {
        stopLoading();
        destroy();
    }
}
