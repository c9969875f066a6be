/*
 * Persists the manifest time of the last finished download in shared preferences, through
 * SpManager and the application context.
 */
package com.meizu.flyme.base.config.download;

import android.content.SharedPreferences;

import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.mall.MallApplication;

public class DownloadPrefs {

    private class PrefKeys {
        public static final String downloadingLastManifestUpdateTimeKey = "downloading_last_manifest_update_time";
        public static final String dlFinishLastManifestUpdateTimeKey = "dl_finish_last_manifest_update_time";
    }

    public static void saveLastFinishedManifestTime(long manifestTime) {
        SharedPreferences.Editor editor =
                SpManager.getInstance(MallApplication
                        .getAppContext()).getEditor();
        // commit writes synchronously, so the value is stored by the time the method returns.
        editor.putLong(PrefKeys.dlFinishLastManifestUpdateTimeKey, manifestTime).commit();
    }

}
