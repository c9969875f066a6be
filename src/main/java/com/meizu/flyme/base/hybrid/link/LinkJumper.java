/*
 * Starts activities from link strings. jumpWithSources adds app_source and page_source to the
 * query, then jumpToUri reads an optional intentFlag. Only flyme-scheme URIs go on from there: a
 * bridgeLink builds an intent from its target parameters, and any other such URI becomes a VIEW
 * intent limited to this app. Every start passes the shared lastJumpTime throttle, which drops any
 * start within 500 ms of the last accepted one, including fragment starts that return a result. A
 * method returns true only when the start call did not throw.
 */
package com.meizu.flyme.base.hybrid.link;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

/**
 * 外部链接的工具类，用来判断是否能跳转，以及跳转逻辑
 */
public class LinkJumper {
    /**
     * Request code used by jumpForResult.
     */
    public static final int REQUEST_CODE = 1024;
    private static final String TAG = "LinkJumper";
    private static final int MIN_INTERVAL_MS = 500; //快速跳转间隔

    /**
     * Sentinel for "no flag"; parsed flags contain only digits and are masked, so they are never
     * negative and never equal it.
     */
    private static final int NO_FLAG = -1;
    /**
     * Starts at 0, so the first jump passes the throttle; shared by every caller of isRapidRepeat.
     */
    private static long lastJumpTime; //上次跳转时间戳

    /**
     * 通过来源信息构建url后跳转
     */
    public static boolean jumpWithSources(Context context, String url, @NonNull String appSource, String pageSource) {
        boolean linkSuccess = false;
        Uri uri = null;

        // A null or empty url leaves uri null, and the method returns false.
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        }
        // Opaque URIs such as mailto:x have no query part, and getQueryParameter throws on them,
        // so they are rejected with false.
        if (null != uri && !uri.isOpaque()) {
            // An existing app_source wins: ?app_source=a with appSource b stays a; the value is
            // appended only when the query has none.
            if (!TextUtils.isEmpty(appSource) && TextUtils.isEmpty(uri.getQueryParameter("app_source"))) {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("app_source", appSource);
                uri = builder.build();
            }
            if (!TextUtils.isEmpty(pageSource) && TextUtils.isEmpty(uri.getQueryParameter("page_source"))) {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("page_source", pageSource);
                uri = builder.build();
            }
            linkSuccess = jumpToUri(context, uri);
        }
        return linkSuccess;
    }

    private static boolean jumpToUri(Context context, Uri uri) {
        boolean linkSuccess = false;
        int intentFlag = NO_FLAG;
        String intentFlagStr = uri.getQueryParameter(H5PageKeys.INTENT_FLAG_PARAM);
        // An empty string passes isDigitsOnly but fails parseInt, as do values above
        // Integer.MAX_VALUE; both are logged and leave NO_FLAG.
        if (null != intentFlagStr && TextUtils.isDigitsOnly(intentFlagStr)) {
            try {
                // Clears the URI permission grant bits; e.g. 268435457 (NEW_TASK | GRANT_READ)
                // becomes 268435456 (NEW_TASK alone).
                intentFlag = Integer.parseInt(intentFlagStr) & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Invalid intent flag: " + intentFlagStr);
            }
        }
        //处理通用的跳转uri
        if (H5PageKeys.SCHEME.equals(uri.getScheme())) {
            //处理BridgeLink的跳转
            if (BridgeLinkKeys.BRIDGE_LINK.equals(uri.getLastPathSegment())) {
                linkSuccess = jumpToBridgeLink(context, uri, intentFlag);
            } else { //跳转到通过打开其他注册了统一Scheme的activity(比如flyme://h5page/url?url=..对应的activity)
                linkSuccess = jumpToViewIntent(context, uri, intentFlag);
            }
        } else {
            // Every scheme other than flyme, including http and https, ends here and the jump
            // fails.
            Log.e(TAG, "The target uri shouldn't be null");
        }
        return linkSuccess;
    }

    private static boolean jumpToViewIntent(Context context, Uri uri, int intentFlag) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Limiting the intent to this package means only this app's activities can receive it.
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        if (intentFlag != NO_FLAG) {
            intent.addFlags(intentFlag);
        }
        return jumpToIntent(context, intent);
    }

    /**
     * Picks the target by priority: targetUri first, then targetAction, then targetClass; a later
     * one is read only when the earlier ones are missing.
     */
    private static boolean jumpToBridgeLink(Context context, Uri uri, int intentFlag) {
        boolean ret = false;
        if (BridgeLinkKeys.BRIDGE_LINK.equals(uri.getLastPathSegment())) {
            Intent targetIntent = null;
            String targetPackage = uri.getQueryParameter(BridgeLinkKeys.TARGET_PACKAGE);
            String targetUriStr = uri.getQueryParameter(BridgeLinkKeys.TARGET_URI);
            //优先用targetUri的解析结果作为intent的data
            Uri targetUri = null;
            if (!TextUtils.isEmpty(targetUriStr)) {
                targetUri = Uri.parse(targetUriStr);
            }

            if (targetUri != null) {
                targetIntent = new Intent();
                targetIntent.setAction(Intent.ACTION_VIEW);
                targetIntent.setData(targetUri);
            } else {
                //data为空，则以action为主
                String targetAction = uri.getQueryParameter(BridgeLinkKeys.TARGET_ACTION);
                if (targetAction != null) {
                    targetIntent = new Intent();
                    targetIntent.setAction(targetAction);
                } else {
                    //action也为空，则以class为主
                    String targetClass = uri.getQueryParameter(BridgeLinkKeys.TARGET_CLASS);
                    if (targetClass != null) {
                        try {
                            // An unknown class name, or a class that is not a declared activity,
                            // throws here; the error is logged and targetIntent stays null.
                            Class clazz = Class.forName(targetClass);
                            // Only a screen that other apps may open is opened by its class name.
                            if (clazz != null && context.getPackageManager()
                                    .getActivityInfo(new ComponentName(context, clazz), 0).exported) {
                                targetIntent = new Intent(context, clazz);
                            }
                        } catch (Exception ee) {
                            Log.d(TAG, "jumpBridgetLink:" + ee.toString());
                        }
                    }
                }
            }

            if (targetIntent != null) {
                //设置参数
                String intentParams = uri.getQueryParameter(BridgeLinkKeys.TARGET_PARAMS);
                // Each param becomes a String extra.
                targetIntent = applyParams(targetIntent, intentParams);
                // Without a non-empty targetPackage, the built intent is dropped and the method
                // returns false; flags are applied only on this path.
                if (!TextUtils.isEmpty(targetPackage)) {
                    //有flag则应用flag
                    if (intentFlag != NO_FLAG) {
                        targetIntent.addFlags(intentFlag);
                    }
                    targetIntent.setPackage(targetPackage);
                    ret = jumpToIntent(context, targetIntent);
                }
            }
        }
        return ret;
    }

    public static boolean jumpToIntent(Context context, Intent intent) {
        boolean ret = false;
        // The throttle records its time before startActivity runs, so a failed start still blocks
        // a retry for 500 ms.
        if (!isRapidRepeat()) {
            try {
                Log.v(TAG, "Jump to link:" + intent.getDataString());
                //如果不是activity类型的context，需要添加Intent.NEW_TASK标志
                if (!(context instanceof Activity)) {
                    // Starting an activity from a non-Activity context without NEW_TASK throws, so
                    // the flag is added for application or service contexts.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // Failures such as ActivityNotFoundException land here and yield false.
                Log.e(TAG, "Unsupport uri: " + intent + " jumpToIntent " + e.toString());
            }
        }
        return ret;
    }

    /**
     * 解析intentParams并将它们应用到intent中
     */
    private static Intent applyParams(Intent intent, String params) {
        if (!TextUtils.isEmpty(params)) {
            // Alternate tokens form pairs: a=1&b=2 gives a="1" and b="2". A trailing key with no
            // value, as in a=1&b, is dropped. A value holding = or & shifts every later pair.
            String[] paramArr = params.split("&|=");
            String key = null;
            for (int i = 0, total = paramArr.length; i < total; i++) {
                if (i % 2 == 0) { //这里放的是key
                    key = paramArr[i];
                } else { //这里放的是value
                    intent.putExtra(key, paramArr[i]);
                }
            }
        }
        return intent;
    }

    private static boolean isRapidRepeat() {
        long now = System.currentTimeMillis();
        // Math.abs also treats a clock moved back by under 500 ms as a repeat. With last 1000 and
        // now 1300, the call is a repeat. Rejected calls don't move lastJumpTime, so the window
        // runs from the last accepted jump.
        if (Math.abs(now - lastJumpTime) < MIN_INTERVAL_MS) {
            return true;
        }
        lastJumpTime = now;
        return false;
    }

    public static boolean jumpForResult(Fragment fragment, Intent intent) {
        return jumpForResultWithCode(fragment, intent, REQUEST_CODE);
    }

    public static boolean jumpForResultWithCode(Fragment fragment, Intent intent, int requestCode) {
        // The null check comes first, so a null fragment returns false without touching the
        // throttle.
        if (fragment == null || isRapidRepeat()) {
            return false;
        }
        boolean ret = false;
        try {
            fragment.startActivityForResult(intent, requestCode);
            ret = true;
        } catch (Exception e) {
            Log.e(TAG, "Unsupport uri: " + intent + " jumpToIntentForResult " + e.toString());
        }
        return ret;
    }
}
