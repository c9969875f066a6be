/*
 * Refreshes a cached bundle of web resources on a dedicated handler thread. A remote config is
 * fetched using the saved Last-Modified value, and its first entry is compared with the config
 * packaged in the assets. When the remote entry differs and is newer, a zip is downloaded, checked
 * against the config's MD5 and unzipped into the native cache directory. Timestamps are persisted
 * through HybridPrefs, so later runs can skip an unchanged config or a version that was already
 * applied. startDownload needs the worker thread, so it must come before release, which quits that
 * thread and nulls the handlers.
 */
package com.meizu.open.pay.hybrid.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.buildinfo.ResIds;
import com.meizu.open.pay.hybrid.HybridPrefs;
import com.meizu.open.pay.hybrid.ResourceInfo;
import com.meizu.open.pay.sdk.channel.PayLogger;
import com.meizu.open.pay.sdk.downloader.HttpDownloader;
import com.meizu.open.pay.sdk.util.FileMd5Utils;
import com.meizu.open.pay.sdk.util2.FileUtils;
import com.meizu.open.pay.sdk.util2.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class HybridDownloadService {
    private static final String TAG = "HybridDownloadService";

    public static final String NATIVE_CACHE_DIR = "/payNativeCache/";
    private static final String ZIP_FILE_NAME = "flyme5_pay_h5.zip";
    private static final String CONFIG_FILE_NAME = "config.json";
    /**
     * Holds both the downloaded zip and its extracted files; ends with a slash so file names can
     * be appended directly.
     */
    private String nativeCacheDir;
    /**
     * App cache directory plus a trailing slash; the downloaded config.json is written here.
     */
    private String cacheDir;

    private Context appContext;

    /**
     * Volatile because cancel() may run on a different thread from the download callbacks; it is
     * checked only in the config callback, so a zip download already under way is not stopped.
     */
    private volatile boolean cancelled;

    private Handler workerHandler;
    private Handler mainHandler;

    private HandlerThread downloadThread;
    private DownloadCallback callback;

    /**
     * Keeps the application context rather than the one passed in, and starts the worker thread at
     * once, so each instance owns a live thread until release is called.
     */
    public HybridDownloadService(Context context) {
        super();
        appContext = context.getApplicationContext();
        nativeCacheDir = appContext.getCacheDir().getPath() + NATIVE_CACHE_DIR;
        cacheDir = appContext.getCacheDir().getPath() + "/" ;

        downloadThread = new HandlerThread("DownloadOpenPayZip");
        downloadThread.start();

        workerHandler = new Handler(downloadThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        cancelled = false;
    }

    /**
     * The callback is stored in a field and read when the task runs; onReady fires on the worker
     * thread even if the check failed, because checkConfig catches every exception.
     */
    public void startDownload(DownloadCallback callback) {
        this.callback = callback;
        postToWorker(new Runnable() {
            @Override
            public void run() {
                checkConfig();
                HybridDownloadService.this.callback.onReady();
            }
        });
    }

    // 检查config表
    private void checkConfig() {
        try{
            // The first entry of the bundled config is the baseline that a downloaded config has
            // to beat.
            List<ResourceInfo> assetsConfigs =  ResourceInfo.parseList(IoUtils.readStream(appContext.getAssets().open("hybrid/pay/config.json")));
            // Null when nothing has been saved yet; a 304 reply to this request is handled below
            // as "no change".
            String modifyTime = getSavedConfig();
            final String path = cacheDir + CONFIG_FILE_NAME;
            HttpDownloader httpDownloader = new HttpDownloader();
            httpDownloader.download(appContext.getString(ResIds.string.static_file_down_load_pay),
                    modifyTime, path,
                    new HttpDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file, String modify, int responseCode) {
                            // A cancel that happens before the response arrives drops it
                            // completely, including saving the new Last-Modified value.
                            if (!cancelled) {
                                if (responseCode == 200) {
                                    logInfo("config get success!");
                                    if (file != null) {
                                        compareConfig(file, assetsConfigs);
                                    }
                                    // The stamp is saved on any 200 reply that carries one, even
                                    // when no file came back.
                                    if (!TextUtils.isEmpty(modify)) {
                                        HybridPrefs.saveLastModified(appContext, modify);
                                    }
                                } else {
                                    // On 304 the config.json kept from an earlier run is compared
                                    // again. A config whose zip failed is not deleted, so it gets
                                    // another chance without the server resending it.
                                    if (responseCode == 304) {
                                        logInfo("no change modify");
                                        if (FileUtils.fileExists(path)) {
                                            compareConfig(new File(path), assetsConfigs);
                                        }
                                    } else {
                                        logError("config get fail!!!");
                                    }
                                }
                            }
                        }
                    });

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // 比较config表，下载zip包并解压
    private void compareConfig(File file, List<ResourceInfo> assetsConfigs) {
        try {
            List<ResourceInfo> downloadConfigs = ResourceInfo.parseList(IoUtils.readFile(file));
            logInfo("compare! assets config : " + assetsConfigs.get(0).getLastModified() + " download config : " + downloadConfigs.get(0).getLastModified());
            if (downloadConfigs.get(0).getName().equals(assetsConfigs.get(0).getName())
                    && !downloadConfigs.get(0).getMd5().equals(assetsConfigs.get(0).getMd5())
                    && downloadConfigs.get(0).getLastModified() > assetsConfigs.get(0).getLastModified()
                    && downloadConfigs.get(0).getLastModified() > HybridPrefs.loadResourceModify(appContext)) {
                // A retry value of 2 allows up to three zip downloads when the MD5 does not match.
                downloadZip(assetsConfigs, downloadConfigs, file,2);
            } else {
                // A config that does not qualify is removed, so a later 304 has nothing to
                // compare.
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 下载zip包，并解压
    private void downloadZip(final List<ResourceInfo> assetsConfigs, final List<ResourceInfo>downloadConfigs, final File file, final int retry) throws Exception{
        String zipAddress = nativeCacheDir + ZIP_FILE_NAME;
        HttpDownloader httpDownloader = new HttpDownloader();
        // Unlike the config request, no saved timestamp is passed here.
        httpDownloader.download(appContext.getString(ResIds.string.flyme_h5_file_download_pay), "",
                zipAddress,
                new HttpDownloader.DownloadCallback() {
                    @Override
                    public void onDownloaded(File documentZip, String modify, int responseCode) {

                        if (responseCode == 200) {

                            if (documentZip != null) {
                                logInfo("download success!");
                                try {
                                    // The computed MD5 is uppercased, so a match requires the
                                    // config's MD5 to be uppercase hex.
                                    String md5 = FileMd5Utils.md5OfStream(new FileInputStream(documentZip)).toUpperCase();
                                    if (md5.equals(downloadConfigs.get(0).getMd5())) {
                                        FileUtils.unzipFile(documentZip.getAbsolutePath(), nativeCacheDir);
                                        // The applied stamp is stored only after a successful
                                        // unzip, and the config is deleted, so compareConfig
                                        // rejects this version from then on.
                                        HybridPrefs.saveResourceModify(appContext, downloadConfigs.get(0).getLastModified());
                                        file.delete();
                                        logInfo("unzip success!");
                                    } else {
                                        // Each retry lowers the count by one; at zero the mismatch
                                        // is only logged, and the config file stays in place.
                                        if (retry > 0) {
                                            downloadZip(assetsConfigs, downloadConfigs, file, retry -1);
                                        }
                                        logError("retry!!!");
                                    }
                                } catch (IOException e) {
                                    // An I/O failure, such as a broken unzip, wipes the whole
                                    // native cache directory instead of leaving a partial
                                    // extraction.
                                    FileUtils.deleteRecursively(nativeCacheDir);
                                    logError("error!!!");
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    logError("error!!!");
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            logError("download error!!!");
                        }
                    }
                });

    }


    // 获得本地保存的config修改时间
    private String getSavedConfig() {
        // A null result means the config request carries no previous timestamp.
        return HybridPrefs.loadLastModified(appContext) != null ? HybridPrefs.loadLastModified(appContext) : null;
    }

    /**
     * Only sets the flag; a zip download that has already started still runs and unzips.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Quitting the looper drops any tasks still queued, and afterwards the instance cannot post
     * again because workerHandler is null.
     */
    public void release() {
        downloadThread.quit();
        workerHandler = null;
        downloadThread = null;
        this.callback = null;
        mainHandler = null;
        appContext = null;
    }

    private void postToWorker(Runnable runnable) {
        workerHandler.post(runnable);
    }

    private void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void logInfo(String msg) {
        PayLogger.verbose(TAG, msg);
    }

    private void logError(String msg) {
        PayLogger.error(TAG, msg);
    }

    /**
     * Signalled once per startDownload, on the worker thread, after the config check returns.
     */
    public static interface DownloadCallback {
        void onReady();
    }

}
