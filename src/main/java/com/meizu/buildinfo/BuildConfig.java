package com.meizu.buildinfo;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meizu.pay_hybrid";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "4.0.5";

    public static final boolean ENABLE_LOGGING = false;
    public static final boolean ENABLE_ANALYTICS = false;
    public static final boolean ENABLE_DEBUG_MENU = false;
    public static final boolean ENABLE_STRICT_MODE = false;

    public static final String SOURCE_REVISION = null;
}
