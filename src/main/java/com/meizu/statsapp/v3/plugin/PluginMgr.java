/*
 * Manages a code plugin APK and the class loader over it. load() copies the bundled APK from
 * assets into a base directory, reads the version name of the base copy and of any downloaded
 * patch copy, and drops a patch whose signatures differ from the base. It then picks one file and
 * builds a DexClassLoader over it, keeping the chosen version and MD5 in shared preferences so
 * stale optimized dex output is cleared when the file changes. checkAndUpdate() writes a newer
 * plugin into the patch directory, either from a companion analytics server app over AIDL or,
 * failing that, through DownloadTask. The loader and getters change only on the next load().
 */
package com.meizu.statsapp.v3.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.statsapp.v3.IUpdatePluginInterface;
import com.meizu.statsapp.v3.apk.ApkParser;
import com.meizu.statsapp.v3.updater.task.DownloadTask;
import com.meizu.statsapp.v3.updater.task.io.FileMover;
import com.meizu.statsapp.v3.updater.callback.DownloadCallback;
import com.meizu.statsapp.v3.updater.callback.DownloadResult;
import com.meizu.statsapp.v3.updater.callback.DownloadState;
import com.meizu.statsapp.v3.updater.callback.model.ApkInfo;
import com.meizu.statsapp.v3.utils.log.Logger;

import dalvik.system.DexClassLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PluginMgr {
    private static final String ANALYTIC_PACKAGE = "com.meizu.statsapp.v3.analyticserver";
    private static final String ANALYTIC_SERVICE = "com.meizu.statsapp.v3.analyticserver.AnalyticService";
    private static final String ACTION_UPDATE_PLUGIN = "com.meizu.action.AnalyticServer.UpdatePlugin";
    private static final String PLUGIN_DEX_PREFS = "com.meizu.statsapp.v3.plugin_dex";
    private static final String KEY_USED_VERSION = "used_version";
    private static final String KEY_USED_MD5 = "used_md5";
    private static final String TAG = PluginMgr.class.getSimpleName();
    private Context context;
    /**
     * Output directory for the optimized dex that DexClassLoader produces; emptied whenever the
     * chosen plugin's MD5 differs from the stored one.
     */
    private File dexDir;
    private File baseDir;
    private File patchDir;
    /**
     * Stays null until a load() call finds the chosen plugin file present.
     */
    private DexClassLoader dexClassLoader;
    private File pluginFile;
    /**
     * Version of the loaded plugin; every update path installs only a candidate that
     * compareVersion ranks above it.
     */
    private String usedVersion;
    private String usedMd5;
    /**
     * Both version fields are null when the matching APK is absent or its manifest cannot be read,
     * which drives the choice in load().
     */
    private String baseVersion;
    private String downloadVersion;

    public PluginMgr(Context context) {
        this.context = context;
        this.baseDir = context.getDir("mz_statsapp_v3_base", 0);
        if(!baseDir.exists()) {
            baseDir.mkdirs();
        }

        this.patchDir = context.getDir("mz_statsapp_v3_patch", 0);
        if(!patchDir.exists()) {
            patchDir.mkdirs();
        }

        this.dexDir = context.getDir("mz_statsapp_v3_dex", 0);
        if(!dexDir.exists()) {
            dexDir.mkdirs();
        }

        // These fixed directories and shared-preferences files are deleted every time a PluginMgr
        // is built. Paths that do not exist are passed over, since isDirectory is false and delete
        // just returns false.
        File e = context.getDir("mz_statsapp_v3_small_base", 0);
        this.deleteRecursively(e);
        e = context.getDir("mz_statsapp_v3_small_patch", 0);
        this.deleteRecursively(e);
        e = new File(context.getFilesDir().getParent() + "/files/storage/com.meizu.statsapp.v3.lib.plugin");
        this.deleteRecursively(e);
        e = new File(context.getFilesDir().getParent() + "/shared_prefs/mz_statsapp_v3_small.app-modifies.xml");
        this.deleteRecursively(e);
        e = new File(context.getFilesDir().getParent() + "/shared_prefs/mz_statsapp_v3_small.app-versions.xml");
        this.deleteRecursively(e);
    }

    /**
     * Depth-first: children go before their parent because File.delete fails on a non-empty
     * directory.
     */
    private void deleteRecursively(File file) {
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            File[] children = files;
            int count = files.length;

            for(int index = 0; index < count; ++index) {
                File child = children[index];
                this.deleteRecursively(child);
            }
        }

        file.delete();
    }

    /**
     * Every call replaces the base APK with the copy bundled in assets, so the base always matches
     * the installed app.
     */
    private void openFromAsset() {
        long start = System.currentTimeMillis();
        File file = new File(this.baseDir, "com.meizu.statsapp.v3.lib.plugin.apk");
        if(file.exists()) {
            file.delete();
        }

        AssetManager assets = this.context.getAssets();
        InputStream e = null;
        FileOutputStream os = null;

        try {
            // If the asset is missing, open throws before the output file is created. The base
            // file was already deleted, so parsePlugin leaves baseVersion null.
            e = assets.open("com.meizu.statsapp.v3.lib.plugin.apk");
            os = new FileOutputStream(file);
            // read returns -1 at end of stream, which ends the loop.
            byte[] data = new byte[1024];

            int numRead;
            while((numRead = e.read(data)) > 0) {
                os.write(data, 0, numRead);
            }

            os.close();
            e.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            this.closeQuietly(os);
            this.closeQuietly(e);
        }

        long end = System.currentTimeMillis();
        Logger.d(TAG, "##### openFromAsset, completed in " + (end - start));
    }

    private void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (IOException closeError) {
                Logger.w(TAG, "Exception: " + closeError.toString());
            }
        }
    }

    /**
     * Any exception from closing the parser is logged and not rethrown, so a close failure cannot
     * hide the version already read.
     */
    private void closeParser(ApkParser parser) {
        if(parser != null) {
            try {
                parser.close();
            } catch (Exception closeError) {
                Logger.w(TAG, "Exception: " + closeError.toString());
            }
        }
    }

    /**
     * Reads versionName from both APK copies into baseVersion and downloadVersion. Neither field
     * is cleared first, so an APK that is absent now leaves the value from an earlier call.
     */
    private void parsePlugin() {
        long start = System.currentTimeMillis();
        File e = new File(this.baseDir, "com.meizu.statsapp.v3.lib.plugin.apk");
        ApkParser apkParser;
        if(e.exists()) {
            apkParser = null;
            try {
                apkParser = ApkParser.open(e);
                this.baseVersion = apkParser.getApkMeta().versionName;
                Logger.d(TAG, "baseVersion: " + this.baseVersion);
            } catch (IOException baseError) {
                baseError.printStackTrace();
            } finally {
                this.closeParser(apkParser);
            }
        }

        e = new File(this.patchDir, "com.meizu.statsapp.v3.lib.plugin.apk");
        // hasSameSignature returns false whenever either archive yields no package info, so a
        // patch is also deleted when the base APK is missing or unreadable.
        if(e.exists() && !this.hasSameSignature(e, new File(this.baseDir, "com.meizu.statsapp.v3.lib.plugin.apk"))) {
            Logger.w(TAG, "patch plugin signature mismatch, discard it");
            e.delete();
        } else if(e.exists()) {
            apkParser = null;
            try {
                apkParser = ApkParser.open(e);
                this.downloadVersion = apkParser.getApkMeta().versionName;
                Logger.d(TAG, "downloadVersion: " + this.downloadVersion);
            } catch (IOException patchError) {
                patchError.printStackTrace();
            } finally {
                this.closeParser(apkParser);
            }
        }

        long end = System.currentTimeMillis();
        Logger.d(TAG, "##### parsePlugin, completed in " + (end - start));
    }

    private boolean hasSameSignature(File patchFile, File baseFile) {
        PackageManager pm = this.context.getPackageManager();
        PackageInfo patchInfo = pm.getPackageArchiveInfo(patchFile.getPath(), PackageManager.GET_SIGNATURES);
        PackageInfo baseInfo = pm.getPackageArchiveInfo(baseFile.getPath(), PackageManager.GET_SIGNATURES);
        // A patch with no signatures is rejected outright. A base with none fails the set
        // comparison below whenever the patch has any.
        if(patchInfo == null || baseInfo == null || patchInfo.signatures == null || baseInfo.signatures == null || patchInfo.signatures.length == 0) {
            return false;
        }

        // Compared as sets, so signature order is ignored and duplicates collapse.
        return new HashSet<Signature>(Arrays.asList(patchInfo.signatures)).equals(new HashSet<Signature>(Arrays.asList(baseInfo.signatures)));
    }

    /**
     * Choice of file: only base present uses base; only patch present uses patch; otherwise the
     * patch is used unless compareVersion ranks it below base. compareVersion returns only 1 or
     * -1, so with both present the patch wins only when strictly newer by its rules. For base
     * "1.2.100" and patch "1.2.105", the padded third parts share "1", 5 > 0, so the patch is
     * used.
     */
    public void load() {
        long start = System.currentTimeMillis();
        this.openFromAsset();
        this.parsePlugin();
        if(this.baseVersion != null && this.downloadVersion == null) {
            this.usedVersion = this.baseVersion;
            this.pluginFile = new File(this.baseDir, "com.meizu.statsapp.v3.lib.plugin.apk");
        } else if(this.baseVersion == null && this.downloadVersion != null) {
            this.usedVersion = this.downloadVersion;
            this.pluginFile = new File(this.patchDir, "com.meizu.statsapp.v3.lib.plugin.apk");
        } else if(this.compareVersion(this.downloadVersion, this.baseVersion) < 0) {
            this.usedVersion = this.baseVersion;
            this.pluginFile = new File(this.baseDir, "com.meizu.statsapp.v3.lib.plugin.apk");
        } else {
            this.usedVersion = this.downloadVersion;
            this.pluginFile = new File(this.patchDir, "com.meizu.statsapp.v3.lib.plugin.apk");
        }

        if(this.pluginFile.exists()) {
            // May be null if hashing fails; that still counts as a change below.
            this.usedMd5 = this.computeMd5(this.pluginFile);
            SharedPreferences sp = this.context.getSharedPreferences("com.meizu.statsapp.v3.plugin_dex", 0);
            String optPath = this.dexDir.getPath();
            // No native library path is given to the loader.
            String libPath = null;

            // A changed plugin invalidates the previously optimized dex files
            String oldMd5 = sp.getString("used_md5", "");
            // On the first run the stored value defaults to "", which never equals a 32-character
            // hex digest, so the dex directory is cleared.
            if(!oldMd5.equals(this.usedMd5)) {
                File[] dexFiles = this.dexDir.listFiles();
                if(dexFiles != null) {
                    File[] oldDexFiles = dexFiles;
                    int count = dexFiles.length;

                    for(int index = 0; index < count; ++index) {
                        File dexFile = oldDexFiles[index];
                        dexFile.delete();
                        Logger.d(TAG, "##### delete old dex");
                    }
                }
            }

            // The plugin is loaded with the topmost class loader as parent
            ClassLoader parent = this.context.getClassLoader();
            Logger.d(TAG, "classLoader: " + parent.toString());

            // Walking to the root loader keeps the app's own classes out of the plugin's parent
            // delegation, so the plugin resolves classes only against itself and the root loader.
            while(parent.getParent() != null) {
                parent = parent.getParent();
                Logger.d(TAG, "classLoader: " + parent.toString());
            }

            this.dexClassLoader = new DexClassLoader(this.pluginFile.getPath(), optPath, libPath, parent);
            // Stored after the loader is built, so the next load() compares against the file
            // actually in use.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("used_version", this.usedVersion);
            editor.putString("used_md5", this.usedMd5);
            editor.commit();
            long end = System.currentTimeMillis();
            Logger.d(TAG, "##### plugin loaded, usedVersion: " + this.usedVersion + ", usedMd5: " + this.usedMd5 + ", completed in " + (end - start));
        }

    }

    /**
     * The remote path is taken only if a service for the update action exists in the server
     * package. A failed remote attempt falls back to localUpdate from RemotePluginConnection.
     */
    public void checkAndUpdate() {
        boolean hasRemoteService = this.hasRemoteService(this.context);
        if(hasRemoteService) {
            this.bindRemoteService();
        } else {
            this.localUpdate();
        }

    }

    /**
     * Downloads into a timestamped file on external storage, so each call uses a new path. When
     * usedVersion is null, compareVersion returns -1 and nothing is installed.
     */
    public void localUpdate() {
        final String externalTempFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + this.context.getPackageName() + "/UpdateApkCache/com.meizu.statsapp.v3.lib.plugin_" + System.currentTimeMillis() + ".apk";
        Logger.d(TAG, "localUpdate, usedVersion:" + this.usedVersion + ", externalTempFile:" + externalTempFile);
        DownloadTask task = new DownloadTask(this.context, "com.meizu.statsapp.v3.lib.plugin", this.usedVersion, externalTempFile);
        task.start(new DownloadCallback() {
            @Override
            public void onStateChanged(DownloadResult result, DownloadState state) {
                // Every state other than COMPLETED is ignored.
                if(state.equals(DownloadState.COMPLETED)) {
                    ApkInfo apkInfo = result.getResponse().getApkInfo();
                    // The patch directory is replaced only when the server's version is newer by
                    // compareVersion; the new file takes effect at the next load().
                    if(PluginMgr.this.compareVersion(apkInfo.getVersionName(), PluginMgr.this.usedVersion) > 0) {
                        File copyFile = new File(PluginMgr.this.patchDir, "com.meizu.statsapp.v3.lib.plugin.apk");
                        if(copyFile.exists()) {
                            copyFile.delete();
                        }

                        // The temp file is deleted afterwards if it still exists after the move.
                        FileMover.move(externalTempFile, copyFile.getPath());
                        File tmpFile = new File(externalTempFile);
                        if(tmpFile.exists()) {
                            tmpFile.delete();
                        }
                    }
                }

            }
        });
    }

    /**
     * The path built here is only logged; RemotePluginConnection builds its own temp path when it
     * copies.
     */
    private void bindRemoteService() {
        String externalTempFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + this.context.getPackageName() + "/UpdateApkCache/com.meizu.statsapp.v3.lib.plugin_" + System.currentTimeMillis() + ".apk";
        Intent intent = new Intent();
        intent.setAction("com.meizu.action.AnalyticServer.UpdatePlugin");
        intent.setPackage("com.meizu.statsapp.v3.analyticserver");
        // Package and component are both set, so the intent is explicit and resolves only to that
        // service.
        intent.setComponent(new ComponentName("com.meizu.statsapp.v3.analyticserver", "com.meizu.statsapp.v3.analyticserver.AnalyticService"));
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not running. The
        // work continues in RemotePluginConnection.onServiceConnected.
        boolean result = this.context.bindService(intent, new RemotePluginConnection(), 1);
        Logger.d(TAG, "bind remote service, result: " + result + " externalTempFile: " + externalTempFile);
    }

    private boolean hasRemoteService(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("com.meizu.action.AnalyticServer.UpdatePlugin");
        // 64 is PackageManager.GET_RESOLVED_FILTER.
        List query = pm.queryIntentServices(intent, 64);
        Logger.d(TAG, "queryIntentServices: " + query);
        if(query != null) {
            Iterator iterator = query.iterator();

            while(iterator.hasNext()) {
                ResolveInfo servInfo = (ResolveInfo)iterator.next();
                String pkgName = servInfo.serviceInfo.packageName;
                String serviceName = servInfo.serviceInfo.name;
                // Services in other packages that answer the same action are skipped; the first
                // match in the server package decides.
                if("com.meizu.statsapp.v3.analyticserver".equals(pkgName)) {
                    Logger.d(TAG, "choose serviceName---" + serviceName + " pkgName---" + pkgName);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns 1 only when both strings are non-null, each splits into exactly three dot parts, the
     * first two parts are equal as strings, the third parts padded on the right with "0" to at
     * least three characters share their first character, and the next two digits of the check
     * version form a larger integer. Every other case returns -1, never 0.
     */
    private int compareVersion(String checkVersion, String localVersion) {
        Logger.d(TAG, "compare plugin version, checkVersion: " + checkVersion + ", localVersion: " + localVersion);
        if(checkVersion != null && localVersion != null) {
            String[] checkTmp = checkVersion.split("\\.");
            String[] localTmp = localVersion.split("\\.");
            // Example "3.1.2" against "3.1.105": the third parts "200" and "105" differ in their
            // first character, so the result is -1.
            if(checkTmp.length == 3 && localTmp.length == 3) {
                if(checkTmp[0].equals(localTmp[0]) && checkTmp[1].equals(localTmp[1])) {
                    // Right-padding makes "12" read as "120", so "3.1.12" against "3.1.1" compares
                    // 20 with 0 and returns 1.
                    while(checkTmp[2].length() < 3) {
                        checkTmp[2] = checkTmp[2] + "0";
                    }

                    while(localTmp[2].length() < 3) {
                        localTmp[2] = localTmp[2] + "0";
                    }

                    // Characters past the third in the last part take no part in the comparison.
                    if(checkTmp[2].substring(0, 1).equals(localTmp[2].substring(0, 1))) {
                        int checkNum = Integer.valueOf(checkTmp[2].substring(1, 3)).intValue();
                        int localNum = Integer.valueOf(localTmp[2].substring(1, 3)).intValue();
                        if(checkNum > localNum) {
                            Logger.d(TAG, "checkVersion new");
                            return 1;
                        }
                    }
                }

                Logger.d(TAG, "checkVersion old");
                // Also reached when the numbers are equal or the check version is lower.
                return -1;
            } else {
                Logger.d(TAG, "checkVersion old");
                return -1;
            }
        } else {
            Logger.d(TAG, "checkVersion old");
            return -1;
        }
    }

    public DexClassLoader getDexClassLoader() {
        return this.dexClassLoader;
    }

    public String getUsedVersion() {
        return this.usedVersion;
    }

    public File getPluginFile() {
        return this.pluginFile;
    }

    public String getUsedMd5() {
        return this.usedMd5;
    }

    /**
     * Returns the lowercase hex MD5 of the file, 32 characters, or null if the file is null,
     * missing or cannot be read or hashed.
     */
    private String computeMd5(File apkFile) {
        if(apkFile != null && apkFile.exists()) {
            String md5 = null;
            FileInputStream is = null;

            String result;
            try {
                is = new FileInputStream(apkFile);
                MessageDigest e = MessageDigest.getInstance("MD5");

                int byteCount;
                // Feeds the digest in 512 KB chunks, so the whole APK is never held in memory.
                for(byte[] bytes = new byte[524288]; (byteCount = is.read(bytes)) != -1; e.update(bytes, 0, byteCount)) {
                    ;
                }

                byte[] digest = e.digest();
                md5 = "";

                // (b & 255) + 256 falls in 256..511, which is always three hex digits; dropping
                // the leading "1" leaves two. For byte 0x0A, 266 gives "10a", then "0a".
                for(int i = 0; i < digest.length; ++i) {
                    md5 = md5 + Integer.toString((digest[i] & 255) + 256, 16).substring(1);
                }

                result = md5;
                return result;
            } catch (FileNotFoundException notFound) {
                Logger.w(TAG, "Exception: " + notFound.toString() + " - Cause: " + notFound.getCause());
            } catch (NoSuchAlgorithmException noAlgorithm) {
                Logger.w(TAG, "Exception: " + noAlgorithm.toString() + " - Cause: " + noAlgorithm.getCause());
            } catch (IOException readError) {
                Logger.w(TAG, "Exception: " + readError.toString() + " - Cause: " + readError.getCause());
            } finally {
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException closeError) {
                        Logger.w(TAG, "Exception: " + closeError.toString() + " - Cause: " + closeError.getCause());
                    }
                }

            }

            // Reached only after an exception. md5 is assigned only after digest() succeeds, so
            // this returns null.
            result = md5;
            return result;
        } else {
            return null;
        }
    }

    /**
     * Makes one update attempt per bind and unbinds once it finishes.
     */
    private class RemotePluginConnection implements ServiceConnection {
        private RemotePluginConnection() {
        }

        /**
         * Success needs three things: the remote version is newer than usedVersion, the remote
         * copy succeeds, and the moved file's MD5 matches the remote MD5. Any other outcome,
         * including a RemoteException or a remote version that is not newer, ends in localUpdate.
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            boolean result = false;
            Logger.d(PluginMgr.TAG, "onServiceConnected, " + service);
            IUpdatePluginInterface remotePlugin = IUpdatePluginInterface.Stub.asInterface(service);

            try {
                String remoteVersion = remotePlugin.getRemotePluginVersion();
                Logger.d(PluginMgr.TAG, "getRemotePluginVersion, remote version: " + remoteVersion);
                // A null usedVersion makes compareVersion return -1, so no remote copy is
                // attempted.
                if(PluginMgr.this.compareVersion(remoteVersion, PluginMgr.this.usedVersion) > 0) {
                    String externalTempFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + PluginMgr.this.context.getPackageName() + "/UpdateApkCache/com.meizu.statsapp.v3.lib.plugin_" + System.currentTimeMillis() + ".apk";
                    // The remote side writes into the temp path given here; false leaves result
                    // false, which triggers the fallback.
                    if(remotePlugin.copyFromRemote(externalTempFile)) {
                        File copyFile = new File(PluginMgr.this.patchDir, "com.meizu.statsapp.v3.lib.plugin.apk");
                        if(copyFile.exists()) {
                            copyFile.delete();
                        }

                        FileMover.move(externalTempFile, copyFile.getPath());
                        File tmpFile = new File(externalTempFile);
                        if(tmpFile.exists()) {
                            tmpFile.delete();
                        }

                        String md5 = PluginMgr.this.computeMd5(copyFile);
                        // A copy whose hash does not match is deleted so parsePlugin never sees
                        // it.
                        if(md5 != null && md5.equals(remotePlugin.getRemotePluginMd5())) {
                            result = true;
                            Logger.d(PluginMgr.TAG, "remotePluginUpdate success");
                        } else {
                            copyFile.delete();
                        }
                    }
                }
            } catch (RemoteException remoteError) {
                remoteError.printStackTrace();
            }

            // Unbinds before any fallback download starts.
            PluginMgr.this.context.unbindService(this);

            if(!result) {
                PluginMgr.this.localUpdate();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger.d(PluginMgr.TAG, "onServiceDisconnected, " + className);
        }
    }
}
