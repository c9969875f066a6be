/*
 * Fetches the manifest synchronously through RequestManager's ConfigApi. Transport errors and
 * non-200 or empty responses become DownloadException. It returns null when the server's lastTime
 * is not newer than the local one. Otherwise it returns the manifest with older same-type entries
 * removed in place.
 */
package com.meizu.flyme.base.config.download.remote;

import android.util.Log;

import com.meizu.flyme.base.config.data.ConfigManifestEntity;
import com.meizu.flyme.base.config.download.exception.DownloadException;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.server.MallResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

public class ConfigManifestFetcher {

    public ConfigManifestFetcher() {
    }

    /**
     * 获取服务器上更新的清单文件
     *
     * @param lastGetMenifestTime  本地的列表上次更新时间
     * @return 服务器上更新的清单，本地已是最新时返回 null
     * @throws DownloadException 请求失败或服务器返回异常时抛出
     */
    public ConfigManifestEntity fetchManifest(long lastGetMenifestTime) throws DownloadException {
        try {
            RequestManager manager = RequestManager.getInstance();
            Response<MallResponse<ConfigManifestEntity>> result = manager.createApi(ConfigApi.class)
                    .getManifest(lastGetMenifestTime).execute();

            MallResponse<ConfigManifestEntity> body = result.body();
            int errCode = result.code();
            // The HTTP status is checked before the body, and an IOException from execute is
            // rewrapped in the catch below.
            if (errCode != HttpURLConnection.HTTP_OK) {
                throw new DownloadException("配置文件检测异常或" + errCode);
            }
            if (body.getData() == null) {
                throw new DownloadException("配置文件检测异常，服务器返回数据为空");
            }
            // 本地已经是最新的配置文件列表，返回null
            if (lastGetMenifestTime >= body.getData().getLastTime()) {
                // Equal times count as current: local 100 and server 100 give null.
                return null;
            }
            ConfigManifestEntity manifest = body.getData();

            //检测是否有重复的配置文件命名，移除旧的，保留新的
            for (int i = manifest.getList().size() - 1; i >= 0; i--) {
                // Each entry i is removed if any entry j of the same type has a larger lastTime.
                // Walking i from the end keeps the indices below i valid after a removal. For
                // example, with [A@1, B@5, A@3], i=2 and i=1 stay, and i=0 loses to A@3, leaving
                // [B@5, A@3].
                for (int j = manifest.getList().size() - 1; j >= 0; j--) {
                    if ((manifest.getList().get(i).getType().equals(manifest.getList().get(j).getType())) &&
                            (manifest.getList().get(i).getLastTime() <  manifest.getList().get(j).getLastTime())) {
                        Log.i("ConfigFileLogTag", "有配置文件重复，删除更加旧的: " + manifest.getList().get(i).getType()
                            + " lastTime: " + manifest.getList().get(i).getLastTime());
                        manifest.getList().remove(i);
                        break;
                    }
                }

            }

            return manifest;
        } catch (IOException e) {
            throw new DownloadException("配置文件检测失败：" + e.getMessage());
        }
    }
}
