/*
 * Copies the config files bundled under assets/config/ into the directory named by the manifest
 * time, and records one database row per file inside a single Realm transaction. The loop stops at
 * the first failed copy and fetch reports false; the caller then runs cleanup, which deletes that
 * directory. commit has nothing to do because the files are already in place.
 */
package com.meizu.flyme.base.config.fetcher;

import android.content.Context;
import android.util.Log;

import com.meizu.flyme.base.config.ConfigPaths;
import com.meizu.flyme.base.config.db.RealmConfigManager;
import com.meizu.flyme.base.config.data.ConfigFileEntity;
import com.meizu.flyme.base.config.data.ConfigManifestEntity;
import com.meizu.flyme.mall.util.FileUtil;

import io.realm.exceptions.RealmException;

import java.io.File;
import java.io.IOException;

/**
 * FetchAsset配置文件
 */
public class AssetFetcher extends ConfigFetcher {

    public AssetFetcher(Context context, ConfigManifestEntity manifest) {
        super(context, manifest);
    }

    /**
     * fetch配置文件
     */
    @Override
    public boolean fetch(Context context) {
        Log.v(ConfigPaths.LogTags.tag, "Asset fetch开始");
        // Starts as true, so a null manifest or file list counts as success with nothing copied.
        boolean success = true;
        ConfigManifestEntity entity = getManifest();
        if (entity != null && entity.getList() != null) {
            RealmConfigManager configManager = RealmConfigManager.create(context);//创建configManager
            try {
                //准备目录
                String dirPath = ConfigPaths.ConfigDirHelper.getConfigDir(entity.getLastTime());
                File dir = new File(dirPath);
                // mkdirs also creates missing parent folders; a directory left by an earlier
                // attempt is reused as is.
                if (!dir.exists()) {
                    dir.mkdirs();
                    Log.v(ConfigPaths.LogTags.tag, "Asset fetch 目录（" + dirPath + "）创建");
                }
                //进行asset fetch操作
                configManager.getRealm().beginTransaction();
                // The entry's type is both the asset name and the target file name. For example,
                // type "home.json" with manifest time 1500 copies assets config/home.json to
                // filesDir/config/1500/home.json.
                for (ConfigFileEntity fileEntity : entity.getList()) {
                    //复制asset
                    success = FileUtil.copyAssetToFile(context, ConfigPaths.AssetPaths.assetPrefix + fileEntity.getType(), dirPath + fileEntity.getType());
                    //保存到database
                    if (success) {
                        // A new unmanaged object is filled field by field and copied in, so the
                        // manifest's own entity is not attached to this Realm.
                        ConfigFileEntity fileEntityCopy = new ConfigFileEntity();
                        fileEntityCopy.setMd5(fileEntity.getMd5());
                        fileEntityCopy.setLastTime(fileEntity.getLastTime());
                        fileEntityCopy.setPath(fileEntity.getPath());
                        fileEntityCopy.setType(fileEntity.getType());
                        configManager.getRealm().copyToRealm(fileEntityCopy);
                        Log.v(ConfigPaths.LogTags.tag, "Asset fetch " + fileEntity.getType() + "成功");
                    } else {//失败
                        Log.e(ConfigPaths.LogTags.tag, "Asset fetch " + fileEntity.getType() + "失败");
                        // Leaves success false, so fetch returns false.
                        break;
                    }
                }
                // Skipped when an exception is thrown; the transaction is cancelled before close then.
                configManager.getRealm().commitTransaction();
            } catch (RealmException e) {//失败
                success = false;
                Log.e(ConfigPaths.LogTags.tag, "Asset fetch 失败=" + e.getMessage());
            } catch (IOException e) {//失败
                success = false;
                Log.e(ConfigPaths.LogTags.tag, "Asset fetch 失败=" + e.getMessage());
            } finally {
                // After a normal commit no transaction is open, so this only cancels one left open
                // by an exception.
                if (configManager.getRealm().isInTransaction()) {
                    configManager.getRealm().cancelTransaction();
                }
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
        // The manifest time locates the same directory that fetch wrote into.
        long lastTime = getManifest().getLastTime();
        String fetchDirPath = ConfigPaths.ConfigDirHelper.getConfigDir(lastTime);//fetch目录名
        FileUtil.deleteRecursively(fetchDirPath);//清理
    }

    /**
     * commit操作
     */
    @Override
    public void commit() {
        //无需改动
    }

}
