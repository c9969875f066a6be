/*
 * Background service that asks the server for a newer configuration manifest and, if one exists,
 * downloads every file it lists, then saves the manifest. start builds the intent with an optional
 * delay. onHandleIntent waits, stops if a permission prompt is still needed, then feeds
 * loadManifestObservable into downloadConfigFiles. The Rx chain has no scheduler, so it runs
 * synchronously on the service's worker thread, and its outcome is only logged.
 */
package com.meizu.flyme.base.config.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meizu.flyme.base.config.data.ConfigManifestEntity;
import com.meizu.flyme.base.config.data.ConfigManifestStore;
import com.meizu.flyme.base.config.download.exception.DownloadException;
import com.meizu.flyme.base.config.download.remote.ConfigManifestFetcher;
import com.meizu.flyme.base.permission.PermissionHelper;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConfigDownloadService extends IntentService {
    private static final String EXTRA_DELAY_MILLIS = "delayMillis";

    private ConfigManifestStore configStore;

    public ConfigDownloadService() {
        super("ConfigService");

        configStore = ConfigManifestStore.getInstance();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra reads as 0, which skips the sleep; start only adds the extra for
        // positive delays.
        long delayMillis = intent.getLongExtra(EXTRA_DELAY_MILLIS, 0);
        if (delayMillis > 0) {
            try {
                // This blocks only the worker thread, and later intents queue behind it. If the
                // sleep is interrupted, the error is logged and the download still goes ahead.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Log.e("ConfigFileLogTag", "配置文件下载：服务延迟启动会失败 :" + e.toString());
            }
        }

        // While a permission prompt is still pending, the whole check is skipped for this intent.
        if (PermissionHelper.needsPermissionPrompt()) {
            return;
        }

        // A manifest reaches this step only if it is newer than the stored time. A false download
        // result becomes an error so the error action logs it, and an empty chain logs nothing
        // here.
        loadManifestObservable().flatMap(new Func1<ConfigManifestEntity, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ConfigManifestEntity manifestEntity) {
                        Log.v("ConfigFileLogTag", "配置文件下载：逐项下载服务器上的配置文件");

                        if (downloadConfigFiles(manifestEntity)) {
                            return Observable.just(true);
                        }
                        return Observable.error(new DownloadException("配置文件下载：配置文件下载失败"));
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Log.d("ConfigFileLogTag", "配置文件下载：下载成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d("ConfigFileLogTag", "配置文件下载：下载失败(" + throwable.getMessage() + ")");
                    }
                });
    }

    private Observable<ConfigManifestEntity> loadManifestObservable() {
        Log.v("ConfigFileLogTag", "配置文件下载：请求服务器更新的配置文件");

        // getFetchedTime is read once, when the chain is built. A value of -1 means no manifest
        // has been fetched, and the map then falls back to getCurrentTime.
        return Observable.just(configStore.getFetchedTime(this))
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long fetchedTime) {
                        if (fetchedTime == -1L) {
                            fetchedTime = configStore.getCurrentTime(ConfigDownloadService.this);
                        } else {
                            Log.v("ConfigFileLogTag", "上一次存在已Fetch的配置文件");
                        }
                        return fetchedTime;
                    }
                })
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        // If the fallback also gives -1, the chain completes empty without any
                        // network call.
                        boolean hasFetchedTime = aLong != -1L;

                        if (!hasFetchedTime) {
                            Log.v("ConfigFileLogTag", "配置文件下载：暂无配置文件部署，等待有部署之后再进行配置文件在线更新");
                        }

                        return hasFetchedTime;
                    }
                })
                .flatMap(new Func1<Long, Observable<ConfigManifestEntity>>() {
                    @Override
                    public Observable<ConfigManifestEntity> call(Long aLong) {
                        Log.d("ConfigFileLogTag", "配置文件下载：请求网络有没有最新配置文件");

                        // The fetch blocks. Its checked DownloadException is turned into an error
                        // notification so it reaches the subscriber's error action.
                        try {
                            return Observable.just(new ConfigManifestFetcher().fetchManifest(aLong));
                        } catch (DownloadException e) {
                            return Observable.error(e);
                        }
                    }
                }).filter(new Func1<ConfigManifestEntity, Boolean>() {
                    @Override
                    public Boolean call(ConfigManifestEntity configManifest) {
                        // fetchManifest returns null when the local time is already current, and
                        // this filter drops that null so nothing is downloaded.
                        boolean hasNewManifest = configManifest != null;

                        if (hasNewManifest) {
                            Log.v("ConfigFileLogTag", "配置文件下载：服务器上有更新的配置文件");
                        } else {
                            Log.v("ConfigFileLogTag", "配置文件下载：服务器上暂无更新的配置文件");
                        }

                        return hasNewManifest;
                    }
                });
    }

    private boolean downloadConfigFiles(ConfigManifestEntity manifestEntity) {
        // The manifest's lastTime picks the cache directory, so leftovers from an earlier attempt
        // at the same manifest are removed before downloading.
        ConfigDownloader configDownloader = new ConfigDownloader();
        ConfigDownloader.clearCache(manifestEntity.getLastTime());
        boolean ok = configDownloader.downloadAll(manifestEntity.getLastTime(), manifestEntity.getList());
        if (ok) {
            // The manifest is saved only after every file downloaded and matched its MD5; a failed
            // save also makes the result false.
            ok = configStore.saveManifest(this, manifestEntity);
        } else {
            // On failure, the partly downloaded files for this manifest time are deleted.
            ConfigDownloader.clearCache(manifestEntity.getLastTime());
        }
        return ok;
    }

    public static void start(Context context, long delayMillis) {
        Intent intent = new Intent(context, ConfigDownloadService.class);
        if (delayMillis > 0) {
            intent.putExtra(EXTRA_DELAY_MILLIS, delayMillis);
        }
        context.startService(intent);
    }
}
