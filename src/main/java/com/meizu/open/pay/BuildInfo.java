/*
 * Compile-time constants for a release build: application id, version name 4.0.5 with version code
 * 1, and flags that keep debug, analytics, crash reporting, logging and mocking switched off.
 */
package com.meizu.open.pay;

public final class BuildInfo {
    public static final String APPLICATION_ID = "com.meizu.open.pay";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String GIT_HASH = null;
    public static final boolean ENABLE_ANALYTICS = false;
    public static final boolean ENABLE_CRASH_REPORT = false;
    public static final boolean ENABLE_LOGGING = false;
    public static final boolean ENABLE_MOCK = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "4.0.5";
}
