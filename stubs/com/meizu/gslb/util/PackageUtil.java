// Stand-in for the maker's GSLB SDK (com.meizu.gslb): the installed app's version name.
package com.meizu.gslb.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static String getAppVersionString(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
