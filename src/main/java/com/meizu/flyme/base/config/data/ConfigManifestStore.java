/*
 * Singleton that keeps three manifest timestamps (current, fetched, download) in shared
 * preferences, each with an in-memory cache where -1 means unset. It also parses a bundled
 * manifest from assets, and saves or loads a downloaded manifest as a JSON file whose path is
 * derived from its lastTime. saveManifest writes the file first and only then records its lastTime
 * as the download time. loadManifest uses that time to find the file again, and clears it when the
 * file is missing or unreadable. Methods for the current and download times and for the downloaded
 * manifest are synchronized on the instance; the fetched-time methods and getManifest are not.
 */
package com.meizu.flyme.base.config.data;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.base.config.ConfigPaths.ConfigPathHelper;
import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.mall.util.FileUtil;
import com.meizu.flyme.mall.util.JsonUtil;

import java.io.File;
import java.io.IOException;

/**
 * 配置文件应用/下载缓存与存储
 */
public class ConfigManifestStore {

    private static final String CURRENT_KEY = "manifest_current";
    private static final String FETCHED_KEY = "manifest_fetched";
    private static final String DOWNLOAD_KEY = "manifest_download";

    /**
     * -1 means not yet read from preferences. It is also the stored default, so an absent key is
     * re-read on each get.
     */
    private long currentTime = -1L;
    private long fetchedTime = -1L;
    private long downloadTime = -1L;

    private ConfigManifestEntity manifest;

    private static ConfigManifestStore instance;

    private ConfigManifestStore() {

    }

    /**
     * Lazy creation guarded by a check, then a lock, then a second check, so only the first caller
     * constructs the store.
     */
    public static ConfigManifestStore getInstance() {
        if (instance == null) {
            synchronized (ConfigManifestStore.class) {
                if (instance == null) {
                    instance = new ConfigManifestStore();
                }
            }
        }
        return instance;
    }

    public synchronized long getCurrentTime(Context context) {
        if (currentTime == -1L) {
            currentTime = SpManager.getInstance(context).getPrefs().getLong(CURRENT_KEY, -1L);
        }
        return currentTime;
    }

    public synchronized void setCurrentTime(Context context, long currentTime) {
        // commit writes synchronously before the cache is updated, so the new value is on disk by
        // the time this method returns.
        SpManager.getInstance(context).getEditor()
                .putLong(CURRENT_KEY, currentTime)
                .commit();

        this.currentTime = currentTime;
    }

    /**
     * 清除当前记录的manifest时间
     */
    public synchronized void clearCurrent(Context context) {
        SpManager.getInstance(context).getEditor()
                .remove(CURRENT_KEY)
                .commit();

        currentTime = -1L;
    }

    /**
     * Returns -1 when no fetch time has been stored.
     */
    public long getFetchedTime(Context context) {
        if (fetchedTime == -1L) {
            fetchedTime = SpManager.getInstance(context).getPrefs().getLong(FETCHED_KEY, -1L);
        }

        return SpManager.getInstance(context).getPrefs().getLong(FETCHED_KEY, -1L);
    }

    public void setFetchedTime(Context context, long fetchedTime) {
        SpManager.getInstance(context).getEditor()
                .putLong(FETCHED_KEY, fetchedTime)
                .commit();

        this.fetchedTime = fetchedTime;
    }

    /**
     * The cache is reset at once, while the preference removal uses apply and completes
     * asynchronously.
     */
    public void clearFetched(Context context) {
        fetchedTime = -1L;
        SpManager.getInstance(context).getEditor()
                .remove(FETCHED_KEY)
                .apply();
    }


    /**
     * Bundled manifest from config/manifest.json in assets, parsed on first use and then kept for
     * the life of the singleton.
     */
    public ConfigManifestEntity getManifest(Context context) {
        if (manifest == null) {
            final String content = FileUtil.readAssetAsString(context, "config/manifest.json");
            manifest = JSON.parseObject(content, ConfigManifestEntity.class);
        }
        return manifest;
    }

    public synchronized long getDownloadTime(Context context) {
        if (downloadTime == -1L) {
            downloadTime = SpManager.getInstance(context).getPrefs().getLong(DOWNLOAD_KEY, -1L);
        }
        return downloadTime;
    }

    /**
     * Private; only saveManifest calls it, after the file has been written.
     */
    private synchronized void setDownloadTime(Context context, long dataLastTime) {
        downloadTime = dataLastTime;
        SpManager.getInstance(context).getEditor()
                .putLong(DOWNLOAD_KEY, dataLastTime)
                .commit();
    }

    public synchronized void clearDownload(Context context) {
        downloadTime = -1L;
        SpManager.getInstance(context).getEditor().remove(DOWNLOAD_KEY).apply();
    }

    /**
     * Returns true only when the file write succeeds. On IOException the previous download time is
     * kept and false is returned.
     */
    public synchronized boolean saveManifest(Context context, ConfigManifestEntity manifestEntity) {

        boolean succeeded = false;

        Log.v("ConfigFileLogTag", "保存manifest");

        final String content = JSON.toJSONString(manifestEntity);
        try {
            // The path is keyed by lastTime. For example, a manifest with lastTime 1500 goes to
            // getManifestPath(1500), and loadManifest later rebuilds the same path from the stored
            // download time 1500.
            FileUtil.writeStringToFile(content, ConfigPathHelper.getManifestPath(manifestEntity.getLastTime()));
            succeeded = true;

            setDownloadTime(context, manifestEntity.getLastTime());
        } catch (IOException e) {
            Log.v("ConfigFileLogTag", "下载的Manifest写入失败：" + e.getMessage());
        }
        return succeeded;
    }

    public synchronized ConfigManifestEntity loadManifest(Context context) {

        final long fetchTime = getDownloadTime(context);

        // No downloaded manifest has been saved, or it was cleared.
        if (fetchTime == -1L) {
            return null;
        }

        ConfigManifestEntity manifest = null;

        final String manifestPath = ConfigPathHelper.getManifestPath(fetchTime);
        final File manifestFile = new File(manifestPath);

        // A missing file, or a directory at that path, leaves manifest null, and the cleanup below
        // handles it.
        if (!manifestFile.exists() || !manifestFile.isFile()) {
            Log.v("ConfigFileLogTag", "下载的配置文件manifest找不到");
        } else {

            try {
                final String content = FileUtil.readFile(manifestPath);
                manifest = JsonUtil.parseObject(content, ConfigManifestEntity.class);
            } catch (IOException e) {
                Log.v("ConfigFileLogTag", "系在的配置文件Manifest读取失败：" + e.getMessage());
            }
        }

        // Covers a missing file, a read failure and a parse that yields null. Clearing the
        // download time makes later calls return null at the -1 check without touching the file
        // system.
        if (manifest == null) {
            Log.v("ConfigFileLogTag", "下载的配置文件manifest解析出错");
            clearDownload(context);
        }

        return manifest;
    }
}
