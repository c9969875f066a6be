/*
 * Downloads each file of a manifest to a path built from the manifest time and the file type, and
 * accepts a file only on HTTP 200 with a matching MD5. It also clears the per-manifest cache
 * directory. downloadAll calls downloadFile for each entry. clearCache is static so the service
 * can call it before and after a download.
 */
package com.meizu.flyme.base.config.download;

import android.util.Log;

import com.meizu.flyme.base.config.ConfigPaths.ConfigPathHelper;
import com.meizu.flyme.base.config.data.ConfigFileEntity;
import com.meizu.flyme.base.config.download.data.ConfigDownloadInfo;
import com.meizu.flyme.base.download.FileDownloader;
import com.meizu.flyme.mall.util.FileUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Objects;

public class ConfigDownloader {

    private final FileDownloader downloader;

    public ConfigDownloader() {
        downloader = new FileDownloader();
    }

    /**
     * Stops at the first failed file and returns false, and files already saved stay on disk for
     * the caller to clear. An empty list returns true.
     */
    public boolean downloadAll(long manifestLastTime, List<ConfigFileEntity> configFiles) {
        boolean ok = true;
        for (ConfigFileEntity fileEntity : configFiles) {
            ConfigDownloadInfo configDownloadInfo = buildDownloadInfo(fileEntity, manifestLastTime);
            Log.d("ConfigFileLogTag", "开始下载 :" + configDownloadInfo.getType());
            ok = downloadFile(configDownloadInfo);
            if (!ok) {
                break;
            } else {
                Log.d("ConfigFileLogTag", "下载成功 :" + configDownloadInfo.getType());
            }
        }

        return ok;
    }

    public boolean downloadFile(ConfigDownloadInfo configDownloadInfo) {
        FileDownloader.DownloadResult result =
                downloader.download(configDownloadInfo.getUrl(),
                        -1L,
                        configDownloadInfo.getSavePath(), null, null);

        // Both checks must hold: a 200 response whose file MD5 differs from the manifest's value
        // still counts as a failure.
        boolean ok = result.statusCode == HttpURLConnection.HTTP_OK &&
                verifyMd5(result.file, configDownloadInfo.getMd5());

        if (!ok) {
            Log.d("ConfigFileLogTag", "下载失败 :" + configDownloadInfo.getType()
                    + " , code: " + result.statusCode);
        }

        return ok;
    }

    private ConfigDownloadInfo buildDownloadInfo(ConfigFileEntity configFileEntity, long lastManifestUpdateTime) {
        ConfigDownloadInfo configDownloadInfo = new ConfigDownloadInfo();
        configDownloadInfo.setType(configFileEntity.getType());
        // The save path depends only on the manifest time and the type, so entries of the same
        // type in one manifest would share a path.
        configDownloadInfo.setSavePath(ConfigPathHelper.getFilePath(lastManifestUpdateTime, configDownloadInfo.getType()));
        configDownloadInfo.setUrl(configFileEntity.getUrl());
        configDownloadInfo.setMd5(configFileEntity.getMd5());
        configDownloadInfo.setManifestLastUpdateTime(lastManifestUpdateTime);
        return configDownloadInfo;
    }

    public static void clearCache(long manifestLastUpdateTime) {
        // Times of -1 or below are skipped, so a missing manifest time never deletes anything.
        if (manifestLastUpdateTime > -1L) {
            File dir = new File(ConfigPathHelper.getConfigDir(manifestLastUpdateTime));
            if (dir.exists()) {
                Log.d("ConfigFileLogTag", "清除上一次下载的缓存文件:" + manifestLastUpdateTime);
                FileUtil.deleteRecursively(ConfigPathHelper.getConfigDir(manifestLastUpdateTime));
            } else {
                Log.d("ConfigFileLogTag", "无未下载的缓存文件");
            }
        }
    }

    private boolean verifyMd5(File savedFile, String md5) {
        String savedFileMd5 = FileUtil.fileMd5(savedFile);
        // Objects.equals compares without throwing when the computed hash is null.
        if (Objects.equals(savedFileMd5, md5)) {
            return true;
        }
        return false;
    }

}
