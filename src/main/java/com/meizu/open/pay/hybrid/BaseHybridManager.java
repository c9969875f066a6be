/*
 * Prepares a local copy of the bundled web pages and gives a file URL to load them from. A
 * subclass supplies the directories, asset paths and stored version. The constructor decides once
 * whether to use native mode. loadResources then either reports the native directory or, on a
 * background executor, brings the extract directory up to date from a temp directory or the
 * bundled zip. getViewsUrl points into whichever directory is in use.
 */
package com.meizu.open.pay.hybrid;

import android.content.Context;

import com.meizu.open.pay.sdk.channel.PayLogger;
import com.meizu.open.pay.sdk.executor.BaseExecutor;
import com.meizu.open.pay.sdk.util2.FileUtils;
import com.meizu.open.pay.sdk.util2.IoUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public abstract class BaseHybridManager {
    private static final String TAG = "BaseHybridManager";
	private static final String FILE_PREFIX = "file://";
	private static final String VIEWS_DIR = "views/";

    protected Context context;
    /**
     * Written only in the constructor. It is true only when the page flag is on and the native
     * directory exists.
     */
    private boolean usingNative;
    private BaseExecutor executor  = new BaseExecutor();

    protected BaseHybridManager(Context context) {
        // Keeps the application context, so a manager held as a singleton does not keep the
        // caller's context alive.
        this.context = context.getApplicationContext();
        try {
            if (HybridConstants.isPageEnabled(this.context)) {
                usingNative = new File(getNativeDir()).exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * The lock covers only choosing the branch and submitting the task. The extraction itself runs
     * later on the executor thread, and the callback fires from that thread.
     */
    public synchronized void loadResources(final Context context, final ResourceCallback callback){
        if (isUsingNative()) {
            PayLogger.verbose(TAG, "use native debug...");
            // In native mode nothing is extracted. The callback runs at once on the caller's
            // thread with whether the native directory still exists.
            callback.onResult(FileUtils.fileExists(getNativeDir()));
        } else {
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    boolean result = false;
                    try {
                        // choose between the cached temp dir, the extracted dir and the bundled zip by version
                        List<ResourceInfo> resourceInfos = ResourceInfo.parseList(
                                IoUtils.readStream(context.getAssets().open(getConfigAssetPath())));
                        // Only the first config entry's lastmodify is compared with the stored
                        // version. Example: stored 100, bundled 200, no temp dir and an existing
                        // extract dir; 200 > 100, so the zip is unpacked again and 200 is saved.
                        // With bundled 100 the existing files are kept.
                        long currentModify = getStoredVersion(context);
                        if(!FileUtils.fileExists(getTempDir())){
                            if(FileUtils.fileExists(getExtractDir())) {
                                long lastZipModify = resourceInfos.get(0).getLastModified();
                                if(lastZipModify > currentModify) {
                                    result = FileUtils.unzipStream(context.getAssets().open(getAssetZipPath()), getExtractDir());
                                    HybridPrefs.saveResourceModify(context, resourceInfos.get(0).getLastModified());
                                } else {
                                    PayLogger.verbose(TAG, "use native");
                                    result = true;
                                }
                            } else {
                                // No extracted copy exists yet, so the zip is unpacked whatever
                                // the versions are.
                                result = FileUtils.unzipStream(context.getAssets().open(getAssetZipPath()), getExtractDir());
                                HybridPrefs.saveResourceModify(context, resourceInfos.get(0).getLastModified());
                                PayLogger.verbose(TAG, "unzip assets zip");
                            }
                        } else {
                            // A newer bundle wins over the temp dir, which is deleted before
                            // unpacking the zip.
                            if (resourceInfos.get(0).getLastModified() > currentModify) {
                                FileUtils.deleteRecursively(getTempDir());
                                result = FileUtils.unzipStream(context.getAssets().open(getAssetZipPath()), getExtractDir());
                                HybridPrefs.saveResourceModify(context, resourceInfos.get(0).getLastModified());
                            } else {
                                // The old extract dir is removed first so the temp dir can be
                                // renamed into its place. The result is whatever renameTo reports.
                                if(FileUtils.fileExists(getExtractDir())) {
                                    FileUtils.deleteRecursively(getExtractDir());
                                }
                                result = new File(getTempDir()).renameTo(new File(getExtractDir()));
                                PayLogger.verbose(TAG, "use unzip cache");
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        PayLogger.verbose(TAG, "current using res modify : " + getStoredVersion(context));
                        // Reached on every path, so the callback fires once per call. On an IO or
                        // JSON error the result stays false.
                        callback.onResult(result);
                    }

                }
            });
        }
    }

    public synchronized boolean isUsingNative() {
        return usingNative;
    }

    public synchronized String getViewsUrl() {
        return isUsingNative()?FILE_PREFIX + getNativeDir() + VIEWS_DIR
                :FILE_PREFIX + getExtractDir() + VIEWS_DIR;
    }

    /**
     * Version last applied to the extract dir. It is compared against the config's lastmodify.
     */
    protected abstract long getStoredVersion(Context context);

    protected abstract String getTempDir();

    protected abstract String getNativeDir();

    protected abstract String getExtractDir();

    protected abstract String getAssetZipPath();

    protected abstract String getConfigAssetPath();

    public interface ResourceCallback {
        void onResult(boolean result);
    }

}
