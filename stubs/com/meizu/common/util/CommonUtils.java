// Stand-in for the maker's com.meizu.common.util.CommonUtils: tells whether the device runs the
// maker's own system, by its build display name.
package com.meizu.common.util;

import android.os.Build;

import java.util.Locale;

public class CommonUtils {

    public static boolean isFlymeRom() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.US).contains("flyme");
    }
}
