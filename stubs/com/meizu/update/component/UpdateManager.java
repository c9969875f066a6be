// Stand-in for the maker's update SDK (com.meizu.update): asks the shop's server stand-in for the
// newest version, GET <mall.server>/update/latest?package=<pkg> answering
// {"version_code":..,"version_name":"..","url":"..","desc":".."}, compares it with the installed
// versionCode and shows a plain AlertDialog. Without the system property mall.server every check fails.
package com.meizu.update.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.update.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UpdateManager {
    private static final String TAG = "UpdateManager";
    public static final String SERVER_PROPERTY = "mall.server";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static WeakReference<Activity> sStartedActivity = new WeakReference<>(null);

    /**
     * Checks on a worker thread and answers on the main thread.
     */
    public static void checkUpdate(Context context, final UpdateCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateInfo info = null;
                try {
                    info = parse(appContext, new JSONObject(fetchLatest(appContext.getPackageName())));
                } catch (IOException | JSONException e) {
                    Log.w(TAG, "update check failed", e);
                }
                final UpdateInfo result = info;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result != null ? UpdateCallback.STATE_SUCCESS : UpdateCallback.STATE_FAIL, result);
                    }
                });
            }
        }, TAG).start();
    }

    public static void showUpdateDialog(final Activity activity, final UpdateInfo info) {
        new AlertDialog.Builder(activity)
                .setTitle(info.mVersionName)
                .setMessage(info.mVersionDesc)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(info.mUpdateUrl)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.mUpdateUrl)));
                        }
                    }
                })
                .show();
    }

    /**
     * A push message that carries a version_code is an update notice: it is consumed here, and a
     * newer version is shown on the activity in front. Any other message is left to the app.
     */
    public static boolean handlePushMessage(Context context, String message) {
        final UpdateInfo info;
        try {
            JSONObject json = new JSONObject(message);
            if (!json.has("version_code")) {
                return false;
            }
            info = parse(context, json);
        } catch (JSONException e) {
            return false;
        }
        final Activity activity = sStartedActivity.get();
        if (info.mExistsUpdate && activity != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        showUpdateDialog(activity, info);
                    }
                }
            });
        }
        return true;
    }

    /**
     * The app's push receiver hands every message to handlePushMessage, so there is nothing to
     * subscribe to.
     */
    public static void registerPush(Context context) {
    }

    public static void onActivityStart(Activity activity) {
        sStartedActivity = new WeakReference<>(activity);
    }

    public static void onActivityStop(Activity activity) {
        if (sStartedActivity.get() == activity) {
            sStartedActivity.clear();
        }
    }

    private static String fetchLatest(String packageName) throws IOException {
        String base = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            throw new IOException("no update server: system property " + SERVER_PROPERTY + " is not set");
        }
        URL url = new URL(base + "/update/latest?package=" + URLEncoder.encode(packageName, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("update server answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static UpdateInfo parse(Context context, JSONObject json) throws JSONException {
        UpdateInfo info = new UpdateInfo();
        info.mVersionCode = json.getInt("version_code");
        info.mVersionName = json.optString("version_name");
        info.mVersionDesc = json.optString("desc");
        info.mUpdateUrl = json.optString("url");
        info.mExistsUpdate = info.mVersionCode > installedVersionCode(context);
        return info;
    }

    @SuppressWarnings("deprecation")
    private static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
