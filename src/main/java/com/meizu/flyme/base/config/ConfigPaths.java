/*
 * Constants and path helpers for the config store; each fetched file set lives in its own
 * directory, named by its manifest time, under FileUtil.filesDir/config/. ConfigDirHelper,
 * ConfigPathHelper and ConfigDirUtil build identical directory strings, so all three reach the
 * same folder.
 */
package com.meizu.flyme.base.config;

import com.meizu.flyme.mall.util.FileUtil;

/**
 * Config文件路径配置
 */
public interface ConfigPaths {

    interface ManifestFile {
        public String fileName = "manifest.json";//manifest文件名
        /**
         * Sentinel for an absent timestamp; real times compare greater than it.
         */
        public long noTime = -1L;//没有lastTime的时候
    }

    interface LogTags {
        public String tag = "ConfigFileLogTag";
    }

    interface AssetPaths {
        public String assetPrefix = "config/";//assets/config/下面
    }

    public static class ConfigDirHelper {
        public static String getConfigDir(long time) {//config目录，目录名是lastTime
            // For example, time 1500 yields filesDir + "/config/1500/", with a trailing slash so
            // file names can be appended directly.
            return FileUtil.filesDir + "/config/" + time + "/";
        }
    }

    public static class ConfigPathHelper {
        public static String getConfigDir(long time) {//config目录，目录名是lastTime
            return FileUtil.filesDir + "/config/" + time + "/";
        }
        public static String getManifestPath(long time) {//manifest.json所在的路径
            return getFilePath(time, ManifestFile.fileName);
        }
        public static String getFilePath(long time, String name) {//name所指文件所在的绝对路径
            return getConfigDir(time) + name;
        }
    }

    public static class ConfigDirUtil {
        public static String getConfigDir(long time) {//config目录，目录名是lastTime
            return FileUtil.filesDir + "/config/" + time + "/";
        }
    }

}
