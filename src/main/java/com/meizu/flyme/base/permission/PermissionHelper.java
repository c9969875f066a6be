/*
 * Decides whether to show a one-time consent prompt and records that consent in a dedicated
 * preferences file. needsPermissionPrompt reads the flag that markPermissionAllowed writes, so
 * after a mark the prompt check returns false.
 */
package com.meizu.flyme.base.permission;

import android.content.pm.ApplicationInfo;

import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.update.util.DeviceInfo;

public class PermissionHelper {

    public static final String PREFS_NAME = "com.meizu.flyme.mall_preferences_permissions";
    public static final String KEY_PERMISSION_ALLOWED = "permission_allowed";


    /**
     * Prompts only when DeviceInfo.isInternationalBuild() is false, consent was never recorded, and the app is a system app or
     * an updated system app. A package manager failure means no prompt.
     */
    public static boolean needsPermissionPrompt() {
        if (DeviceInfo.isInternationalBuild()) {
            return false;
        }

        // A missing key reads as false, meaning consent was never recorded.
        boolean refPermission = SpManager.getInstance(MallApplication.getAppContext(),PREFS_NAME)
                .getPrefs()
                .getBoolean(KEY_PERMISSION_ALLOWED, false);

        if (refPermission) {
            return false;
        }

        ApplicationInfo appInfo;
        try {
            // Any exception, such as the package not being found, ends the check with no prompt.
            appInfo = MallApplication.getAppContext().getPackageManager().getApplicationInfo(MallApplication.getAppContext().getPackageName(), 0);
        } catch (Exception e) {
            return false;
        }
        if (appInfo == null)
            return false;
        // Either flag is enough to go on to prompting.
        if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) &&
                ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0))
            return false;

        return true;
    }

    /**
     * Sets the flag read by needsPermissionPrompt; apply writes to disk in the background.
     */
    public static void markPermissionAllowed() {
        SpManager
                .getInstance(MallApplication.getAppContext(),PREFS_NAME)
                .getEditor()
                .putBoolean(KEY_PERMISSION_ALLOWED, true)
                .apply();
    }

}
