/*
 * Base class for deploying one config type: subclasses implement deploy and prune, and the shared
 * logic compares the selected Realm record with the newest record by lastTime. needsDeploy reports
 * whether the newest record differs from the selection, and activate makes the newest record the
 * selected one. rollback changes nothing and succeeds only while a selected record remains. Cached
 * files live in the version directory with the type name appended.
 */
package com.meizu.flyme.base.config.deploy;

import android.content.Context;
import android.util.Log;

import com.meizu.flyme.base.config.ConfigPaths.ConfigDirHelper;
import com.meizu.flyme.base.config.exception.ConfigException;
import com.meizu.flyme.base.config.db.RealmConfigManager;
import com.meizu.flyme.base.config.data.ConfigFileEntity;
import com.meizu.flyme.base.config.data.ConfigFileQuery;

/**
 * 配置部署器，用以实现具体的配置部署
 */
public abstract class ConfigDeployer {
    private String configType;

    public ConfigDeployer(String configType) {
        this.configType = configType;
    }

    /**
     * 判断此配置是否需要部署
     *
     * @param manager Realm Manager
     * @return 此配置是否需要部署
     */
    public boolean needsDeploy(RealmConfigManager manager) {
        final ConfigFileEntity selectedConfig = ConfigFileQuery.findSelected(manager, getType());
        // -1 marks a missing record in the comparison below.
        final long selectedLastTime = selectedConfig != null ? selectedConfig.getLastTime() : -1;

        final ConfigFileEntity latestConfig = ConfigFileQuery.findLatest(manager, getType());
        final long latestLastTime = latestConfig != null ? latestConfig.getLastTime() : -1;

        boolean needDeploy;
        // Examples: with no selected record, deploy is needed even if no record exists at all.
        // With selected 100 and latest 200, deploy is needed. With both at 200, no deploy is
        // needed.
        if (selectedLastTime == -1) {

            Log.v("ConfigFileLogTag", "配置" + getType() + "部署检测，当前配置未部署过，需要部署");

            needDeploy = true;
        } else if (latestLastTime > selectedLastTime) {

            Log.v("ConfigFileLogTag", "配置" + getType() + "部署检测，待部署配置比当前配置更新，需要部署: " + latestLastTime);

            needDeploy = true;
        } else {

            Log.v("ConfigFileLogTag", "配置" + getType() + "部署检测，不需要部署: " + selectedLastTime);

            needDeploy = false;
        }
        return needDeploy;
    }

    /**
     * 将最新的配置设为选定，并删除原先选定的配置记录
     *
     * @param manager Realm Manager
     */
    public void activate(RealmConfigManager manager) {

        // Both queries run inside the write transaction, so deleting the old selection and
        // flagging the new one are committed together.
        manager.getRealm().beginTransaction();

        final ConfigFileEntity currentSelected = ConfigFileQuery.findSelected(manager, getType());
        final ConfigFileEntity latest = ConfigFileQuery.findLatest(manager, getType());
        // With no record of this type, the transaction is cancelled and the current selection is
        // left untouched.
        if (latest == null) {
            manager.getRealm().cancelTransaction();
            return;
        }

        // The old selection is removed from the database rather than unflagged.
        if (currentSelected != null) {
            currentSelected.deleteFromRealm();
        }

        latest.setSelected(true);
        manager.getRealm().commitTransaction();

        Log.v("ConfigFileLogTag", "配置（" + getType() + "）切换成功");
    }

    /**
     * 回滚，当前仍有选定的配置时视为回滚成功
     *
     * @param manager Realm Manager
     * @return 是否回滚成功
     */
    public boolean rollback(RealmConfigManager manager) {
        // Makes no database change; it only checks whether a selected record is still present.
        boolean succeeded = ConfigFileQuery.findSelected(manager, getType()) != null;

        if (succeeded) {
            Log.v("ConfigFileLogTag", "配置（" + getType() + "）回滚成功");
        } else {
            Log.v("ConfigFileLogTag", "配置（" + getType() + "）回滚失败");
        }

        return succeeded;
    }

    /**
     * 获取当前部署器的类型
     *
     * @return 部署器的类型
     */
    public String getType() {
        return configType;
    }

    /**
     * 部署配置文件
     *
     * @param context     Context
     * @param versionCode 版本号
     * @throws ConfigException 部署时可能抛出异常
     */
    public abstract void deploy(Context context, long versionCode) throws ConfigException;

    /**
     * 格式化存放部署配置的目录路径
     *
     * @return 存放部署配置的目录路径
     */
    public String formatPath(long versionCode) {
        // The directory depends only on versionCode; subclasses can override this to change where
        // buildVersionPath points.
        return ConfigDirHelper.getConfigDir(versionCode);
    }

    /**
     * 整理以往缓存下来的配置
     *
     * @param currentVersionCode 当前版本
     */
    public abstract void prune(final long currentVersionCode);

    /**
     * 构建配置文件的缓存路径
     *
     * @return 配置文件的缓存路径
     */
    public String buildVersionPath(long versionCode) {
        // The type name is appended directly to formatPath's result with no separator added here,
        // so the result is the version directory followed by the type.
        return formatPath(versionCode) + configType;
    }


}
