package com.meizu.flyme.mall.util;

import android.os.Build;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlymeVersion {
    private static final String TAG = "FlymeUtil";
    public static final boolean IS_FLYME_OS_4 = Build.DISPLAY.startsWith("Flyme OS 4.");
    private static final Pattern VERSION_PATTERN = Pattern.compile("^Flyme ([1-9][0-9]*)\\.[0-9]+\\.[0-9]+\\.[0-9]+[A-Za-z]*\\s*[A-Za-z]*[0-9]*$");

    /**
     * Returns "0" when Build.DISPLAY does not match or reading it fails.
     */
    public static String getFlymeVersion() {
        try {
            String build = Build.DISPLAY;
            Log.d(TAG, "Build.DISPLAY " + build);
            Matcher matcher = VERSION_PATTERN.matcher(build);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Exception e) {
            Log.e(TAG, "get version fail");
        }
        return "0";
    }
}
