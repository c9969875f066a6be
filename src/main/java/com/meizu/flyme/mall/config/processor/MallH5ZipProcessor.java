/*
 * Installs a new H5 bundle from "mall.zip". deploy extracts it into a versioned "Mall/" directory,
 * points H5PathConfig at that directory, and asks HybridManager to reset its base URL. The path
 * recorded before the switch is saved first, so that the previous bundle's directory can be
 * deleted once the switch succeeds.
 */
package com.meizu.flyme.mall.config.processor;

import android.content.Context;

import com.meizu.flyme.base.config.deploy.ConfigDeployer;
import com.meizu.flyme.base.config.exception.ConfigException;
import com.meizu.flyme.base.hybrid.HybridManager;
import com.meizu.flyme.mall.config.h5.H5PathConfig;
import com.meizu.flyme.mall.util.FileUtil;

import java.io.File;

public class MallH5ZipProcessor extends ConfigDeployer {

    public MallH5ZipProcessor() {
        super("mall.zip");
    }

    @Override public void deploy(Context context, long version) throws ConfigException {
        String unzipPath = formatPath(version) + "Mall/";
        // Read before setPath, because afterwards it would return the new directory.
        String currPath = H5PathConfig.getInstance(context).getPath();
        try {
            FileUtil.unzipAndDelete(buildVersionPath(version), unzipPath);
            H5PathConfig.getInstance(context).setPath(unzipPath);
            HybridManager.getInstance().resetBaseUrl(context);
        } catch (Exception e) {
            throw new ConfigException("MallH5ZipProcessor processConfig error:" + e.getMessage());
        }

        FileUtil.deleteFile(buildVersionPath(version));
        FileUtil.deleteDirAndEmptyParent(currPath);
    }

    @Override public void prune(long version) {
        FileUtil.deleteFile(buildVersionPath(version));
        FileUtil.deleteEmptyParent(new File(buildVersionPath(version)));
    }
}
