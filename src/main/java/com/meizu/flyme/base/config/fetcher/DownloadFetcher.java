/*
 * Applies a manifest whose files were downloaded beforehand into the directory named by its time.
 * fetch only records one database row per listed file, treating an existing directory as a
 * finished download. cleanup forgets the download and deletes that directory. commit forgets the
 * download and deletes only its manifest.json, leaving the config files for the per-type
 * deployers.
 */
package com.meizu.flyme.base.config.fetcher;

import android.content.Context;
import android.util.Log;

import com.meizu.flyme.base.config.ConfigPaths;
import com.meizu.flyme.base.config.db.RealmConfigManager;
import com.meizu.flyme.base.config.data.ConfigFileEntity;
import com.meizu.flyme.base.config.data.ConfigManifestEntity;
import com.meizu.flyme.base.config.data.ConfigManifestStore;
import com.meizu.flyme.mall.util.FileUtil;

import io.realm.exceptions.RealmException;

import java.io.File;

/**
 * FetchDownload配置文件
 */
public class DownloadFetcher extends ConfigFetcher {

    public DownloadFetcher(Context context, ConfigManifestEntity manifest) {
        super(context, manifest);
    }

    /**
     * fetch配置文件
     */
    @Override
    public boolean fetch(Context context) {
        Log.v(ConfigPaths.LogTags.tag, "download fetch开始");
        // Starts as true, so a null manifest or file list counts as success.
        boolean success = true;
        ConfigManifestEntity entity = getManifest();
        if (entity != null && entity.getList() != null) {
            RealmConfigManager configManager = RealmConfigManager.create(context);//创建configManager
            try {
                //进行fetch操作
                long lastTime = entity.getLastTime();//得到下载文件的时间
                String dirPath = ConfigPaths.ConfigDirHelper.getConfigDir(lastTime);//下载文件的目录名
                File dir = new File(dirPath);//得到下载文件的目录
                // Only the directory's existence is checked, not the individual files or their md5
                // values.
                if (dir.exists()) {//目录已存在，可以认为已下载完成，进行更新database数据
                    // All rows go into one transaction, committed after the loop.
                    configManager.getRealm().beginTransaction();
                    for (ConfigFileEntity fileEntity : entity.getList()) {
                        //保存到database
                        ConfigFileEntity fileEntityCopy = new ConfigFileEntity();
                        fileEntityCopy.setMd5(fileEntity.getMd5());
                        fileEntityCopy.setLastTime(fileEntity.getLastTime());
                        fileEntityCopy.setPath(fileEntity.getPath());
                        fileEntityCopy.setType(fileEntity.getType());
                        configManager.getRealm().copyToRealm(fileEntityCopy);
                        Log.v(ConfigPaths.LogTags.tag, "download fetch " + fileEntity.getType() + "成功");
                    }
                    configManager.getRealm().commitTransaction();
                } else {//失败
                    // A missing directory fails without a log line; ConfigDeployer then calls
                    // cleanup.
                    success = false;
                }
            } catch (RealmException e) {//失败
                success = false;
                Log.e(ConfigPaths.LogTags.tag, "download fetch 失败=" + e.getMessage());
            } finally {
                configManager.close();//关闭database
            }
        }
        return success;
    }

    /**
     * 清理操作
     */
    @Override
    public void cleanup() {
        ConfigManifestStore configStore = ConfigManifestStore.getInstance();
        // Clearing the download record stops isDeployNeeded from treating this failed download as
        // pending.
        configStore.clearDownload(context);//清除已下载的信息
        long lastTime = getManifest().getLastTime();
        String fetchDirPath = ConfigPaths.ConfigDirHelper.getConfigDir(lastTime);//fetch目录名
        FileUtil.deleteRecursively(fetchDirPath);//清理
    }

    /**
     * commit操作
     */
    @Override
    public void commit() {
        ConfigManifestStore configStore = ConfigManifestStore.getInstance();
        configStore.clearDownload(context);//清除已下载的manifest信息
        //删除下载的manifest.json
        long lastTime = getManifest().getLastTime();
        // For example, time 1500 gives filesDir/config/1500/manifest.json; the other files in that
        // directory stay in place.
        String manifestPath = ConfigPaths.ConfigPathHelper.getManifestPath(lastTime);
        FileUtil.deleteFile(manifestPath);
    }

}
