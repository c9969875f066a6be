/*
 * Opens an app's detail page, a fixed URL with the package name appended. It first tries a store
 * app pinned with setPackage, and when no activity matches, it tries any app that handles a plain
 * VIEW intent.
 */
package com.meizu.open.pay.sdk.util2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppStoreLauncher {

    private static final String STORE_PACKAGE = "com.meizu.mstore";
    private static final String DETAIL_URL_PREFIX = "http://appstore.example/apps/public/detail?package_name=";

    public static void openInAppStore(Context context, String packageName) {
        Uri uri = Uri.parse(DETAIL_URL_PREFIX + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(STORE_PACKAGE);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // The fallback drops the package restriction so any browser can take the same URL; if
            // none exists, startActivity throws ActivityNotFoundException to the caller.
            openInBrowser(context, packageName);
        }
    }

    public static void openInBrowser(Context context, String packageName) {
        Uri uri = Uri.parse(DETAIL_URL_PREFIX + packageName);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
