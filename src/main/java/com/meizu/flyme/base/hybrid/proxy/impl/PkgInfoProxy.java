/*
 * Reports this app's package version to the page under the proxy name package. Method version_code
 * returns the number from PackageInfoHelper and version_name returns its string, each in a 200
 * JSON response.
 */
package com.meizu.flyme.base.hybrid.proxy.impl;

import android.content.Context;

import com.meizu.flyme.base.hybrid.proxy.ProxyResponse;
import com.meizu.flyme.mall.util.PackageInfoHelper;

import java.util.Map;

public class PkgInfoProxy extends SimpleProxy {

    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_VERSION_NAME = "version_name";

    private Context context;

    public PkgInfoProxy(Context context) {
        this.context = context;
    }

    @Override
    public ProxyResponse invoke(String requestSn, String method, Map<String, String> params) {
        Object data = null;

        switch (method) {
            case KEY_VERSION_CODE:
                // The int is boxed and put into the JSON as a number, while the name string is
                // URL-encoded by ProxyResponse.
                data = getVersionCode();
                break;
            case KEY_VERSION_NAME:
                data = getVersionName();
                break;
            // An unknown method leaves data null, so the reply is an empty body with code 200.
            default:
                break;
        }

        return new ProxyResponse(200, "success", data);
    }

    @Override
    public String getProxyName() {
        return "package";
    }

    @Override
    protected void cancel(String proxySn) {
        // Drops the Context reference, so later invocations hand a null Context to
        // PackageInfoHelper.
        context = null;
    }

    private String getVersionName() {
        return PackageInfoHelper.getApkVersionName(context);
    }

    private int getVersionCode() {
        return PackageInfoHelper.getApkVersionCode(context);
    }
}
