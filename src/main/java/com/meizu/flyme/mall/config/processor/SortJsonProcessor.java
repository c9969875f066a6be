/*
 * Loads the versioned "sort.json" file into Realm as GoodsSortEntity rows, each carrying its
 * FiltrationItemBean list. Stored sort entities and filtration items are both cleared, and the
 * parsed data is copied in, within one transaction. Any failure, including an empty parse result,
 * is raised as ConfigException, and the Realm manager is closed in finally; the source file is
 * removed only after success.
 */
package com.meizu.flyme.mall.config.processor;

import android.content.Context;
import android.util.Log;

import com.meizu.flyme.base.config.deploy.ConfigDeployer;
import com.meizu.flyme.base.config.exception.ConfigException;
import com.meizu.flyme.mall.config.entity.GoodsSortEntity;
import com.meizu.flyme.mall.modules.goods.list.model.filtrationbean.FiltrationItemBean;
import com.meizu.flyme.mall.realm.MallRealmManager;
import com.meizu.flyme.mall.util.FileUtil;
import com.meizu.flyme.mall.util.JsonUtil;

import java.util.List;

public class SortJsonProcessor extends ConfigDeployer {

    public SortJsonProcessor() {
        super("sort.json");
    }

    @Override public void deploy(Context context, long version) throws ConfigException {
        MallRealmManager manager = MallRealmManager.create(context);
        try {
            String sortJson = FileUtil.readFile(buildVersionPath(version));
            List<GoodsSortEntity> data = JsonUtil.parseArray(sortJson, GoodsSortEntity.class);
            if (data == null || data.size() == 0) {
                Log.w("ConfigFileLogTag", "解析goods Sort json出错：" + sortJson);
                throw new ConfigException("parse goods Sort json error");
            } else {
                manager.getRealm().beginTransaction();
                manager.getRealm().delete(GoodsSortEntity.class);
                // The items are stored through each entity's sortList and Realm does not cascade
                // deletes, so clearing only GoodsSortEntity would leave the old items behind.
                manager.getRealm().delete(FiltrationItemBean.class);
                manager.getRealm().copyToRealm(data);
                manager.getRealm().commitTransaction();
            }
        } catch (Exception e) {
            throw new ConfigException("SortJsonProcessor processConfig error:" + e.getMessage());
        } finally {
            manager.close();
        }

        FileUtil.deleteDirAndEmptyParent(buildVersionPath(version));
    }

    @Override public void prune(long version) {
        FileUtil.deleteDirAndEmptyParent(buildVersionPath(version));
    }
}
