/*
 * Deploys the "store_address.zip" config package. deploy unzips the versioned archive, parses
 * store_address.json into AreaNodeBean records, and replaces every stored AreaNodeBean in Realm
 * inside one transaction. Any failure is rethrown as ConfigException, and the Realm manager is
 * closed in all cases. After a successful load the archive and unzip directory are removed; prune
 * only removes a version's archive and its parent directory if that is empty.
 */
package com.meizu.flyme.mall.config.processor;

import android.content.Context;
import android.util.Log;

import com.meizu.flyme.base.config.deploy.ConfigDeployer;
import com.meizu.flyme.base.config.exception.ConfigException;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.realm.MallRealmManager;
import com.meizu.flyme.mall.util.FileUtil;
import com.meizu.flyme.mall.util.JsonUtil;

import java.io.File;
import java.util.List;

public class AddressProcessor extends ConfigDeployer {

    public AddressProcessor() {
        super("store_address.zip");
    }

    @Override
    public void deploy(Context context, long version) throws ConfigException {
        Log.v("ConfigFileLogTag", "AddressProcessor 开始");
        String unzipPath = formatPath(version);
        MallRealmManager manager = MallRealmManager.create(context);
        try {
            FileUtil.unzipAndDelete(buildVersionPath(version), unzipPath);

            // The file path is built by appending the name directly to unzipPath, so that path
            // must already end with a separator.
            String addressJson = FileUtil.readFile(unzipPath + "store_address.json");
            List<AreaNodeBean> data = JsonUtil.parseArray(addressJson, AreaNodeBean.class);
            // A null or empty parse result counts as failure and is thrown before the transaction
            // opens, so the existing address rows are kept.
            if (data == null || data.size() == 0) {
                Log.w("ConfigFileLogTag", "解析address json出错");
                throw new ConfigException("parse address json error");
            } else {
                manager.getRealm().beginTransaction();
                // Deleting and copying share one transaction, so the old set is replaced in a
                // single commit.
                manager.getRealm().delete(AreaNodeBean.class);
                manager.getRealm().copyToRealm(data);
                manager.getRealm().commitTransaction();
                Log.v("ConfigFileLogTag", "AddressProcessor 成功");
            }
        } catch (Exception e) {
            throw new ConfigException("AddressProcessor 失败=" + e.getMessage());
        } finally {
            manager.close();
        }

        // Cleanup is reached only on success; on any exception the ConfigException propagates and
        // these calls are skipped.
        FileUtil.deleteFile(buildVersionPath(version));
        FileUtil.deleteFileAndEmptyParent(unzipPath);
    }

    @Override
    public void prune(long version) {
        FileUtil.deleteFile(buildVersionPath(version));
        FileUtil.deleteEmptyParent(new File(buildVersionPath(version)));
    }
}
