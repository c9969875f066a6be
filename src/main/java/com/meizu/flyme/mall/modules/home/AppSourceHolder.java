package com.meizu.flyme.mall.modules.home;

/**
 * Where this run of the app was started from (e.g. "desktop"), set once by the home screen.
 */
public class AppSourceHolder {

    private static String appSource;

    public static String getAppSource() {
        return appSource;
    }

    public static void setAppSource(String source) {
        appSource = source;
    }
}
