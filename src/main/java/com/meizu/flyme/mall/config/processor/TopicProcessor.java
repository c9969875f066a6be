/*
 * Replaces the stored TopicConfigBean rows in Realm with those parsed from the versioned
 * "topic_config.json" file, inside a single transaction. A null or empty parse result is logged
 * with the raw JSON and raised as ConfigException, as is any other exception, so the existing
 * topics survive a bad file. The Realm manager is closed in finally, and the file is deleted only
 * after a successful deploy; prune deletes it without loading.
 */
package com.meizu.flyme.mall.config.processor;

import android.content.Context;
import android.util.Log;

import com.meizu.flyme.base.config.deploy.ConfigDeployer;
import com.meizu.flyme.base.config.exception.ConfigException;
import com.meizu.flyme.mall.modules.home.model.bean.TopicConfigBean;
import com.meizu.flyme.mall.realm.MallRealmManager;
import com.meizu.flyme.mall.util.FileUtil;
import com.meizu.flyme.mall.util.JsonUtil;

import java.util.List;

public class TopicProcessor extends ConfigDeployer {

    public TopicProcessor() {
        super("topic_config.json");
    }

    @Override public void deploy(Context context, long version) throws ConfigException {
        MallRealmManager manager = MallRealmManager.create(context);
        try {
            String topicJson = FileUtil.readFile(buildVersionPath(version));
            List<TopicConfigBean> data = JsonUtil.parseArray(topicJson, TopicConfigBean.class);
            if (data == null || data.size() == 0) {
                Log.w("ConfigFileLogTag", "解析topic json出错：" + topicJson);
                throw new ConfigException("parse topic json error");
            } else {
                // Deleting and copying in one transaction makes the new set replace the old one in
                // a single commit.
                manager.getRealm().beginTransaction();
                manager.getRealm().delete(TopicConfigBean.class);
                manager.getRealm().copyToRealm(data);
                manager.getRealm().commitTransaction();
            }
        } catch (Exception e) {
            throw new ConfigException("TopicProcessor processConfig error:" + e.getMessage());
        } finally {
            manager.close();
        }

        FileUtil.deleteDirAndEmptyParent(buildVersionPath(version));
    }

    @Override public void prune(long version) {
        FileUtil.deleteDirAndEmptyParent(buildVersionPath(version));
    }
}
