/*
 * Loads the versioned "cancel_reason.json" file into Realm as ReasonRealmBean rows, replacing
 * every previously stored reason in a single transaction. Unlike the zip processors, it reads the
 * JSON straight from buildVersionPath with no unzip step. Parse failures, including an empty list,
 * and any other exception surface as ConfigException, and the Realm manager is closed in the
 * finally block.
 */
package com.meizu.flyme.mall.config.processor;

import android.content.Context;
import android.util.Log;

import com.meizu.flyme.base.config.deploy.ConfigDeployer;
import com.meizu.flyme.base.config.exception.ConfigException;
import com.meizu.flyme.mall.modules.order.list.canceldialog.ReasonRealmBean;
import com.meizu.flyme.mall.realm.MallRealmManager;
import com.meizu.flyme.mall.util.FileUtil;
import com.meizu.flyme.mall.util.JsonUtil;

import java.util.List;

public class CancelReasonProcessor extends ConfigDeployer {

    public CancelReasonProcessor() {
        super("cancel_reason.json");
    }

    @Override public void deploy(Context context, long version) throws ConfigException {
        MallRealmManager manager = MallRealmManager.create(context);
        try {
            String reasonJson = FileUtil.readFile(buildVersionPath(version));
            List<ReasonRealmBean> data = JsonUtil.parseArray(reasonJson, ReasonRealmBean.class);
            // An empty or null list is rejected before the transaction opens, which leaves the old
            // reasons in place; the failing JSON text is logged.
            if (data == null || data.size() == 0) {
                Log.w("ConfigFileLogTag", "解析cancel_reason json出错：" + reasonJson);
                throw new ConfigException("parse cancel_reason json error");
            } else {
                manager.getRealm().beginTransaction();
                manager.getRealm().delete(ReasonRealmBean.class);
                manager.getRealm().copyToRealm(data);
                manager.getRealm().commitTransaction();
            }
        } catch (Exception e) {
            throw new ConfigException("CancelReasonProcessor processConfig error:" + e.getMessage());
        } finally {
            manager.close();
        }

        // Runs only after a successful load; prune removes the same path without loading it.
        FileUtil.deleteDirAndEmptyParent(buildVersionPath(version));
    }

    @Override public void prune(long version) {
        FileUtil.deleteDirAndEmptyParent(buildVersionPath(version));
    }
}
