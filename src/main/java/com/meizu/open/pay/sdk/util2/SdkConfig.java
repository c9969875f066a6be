/*
 * Holds compile-time constants shared by the SDK; DEBUG_ENABLED gates the debug logging in
 * DeviceInfo.
 */
package com.meizu.open.pay.sdk.util2;

public class SdkConfig {
    public static final boolean DEBUG_ENABLED = true;
    public static final int HTTP_OK = 200;
    public static final int HTTP_NOT_MODIFIED = 304;
    public static final String ACCOUNT_TAG = "MzAccount";
    public static final String CHARSET = "UTF-8";
}
