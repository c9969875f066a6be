/*
 * Deploys configuration files as one RxJava chain. deploy() first clears old data if needed, then
 * picks the asset or the downloaded manifest and fetches it into a directory named by its time.
 * Each registered per-type deployer then deploys and activates, or prunes. The per-type results
 * are ANDed; on success the fetched time becomes the current time and the app version is recorded.
 * All timestamps live in the shared ConfigManifestStore, with ConfigPaths.ManifestFile.noTime
 * meaning absent. isDeployNeeded() reads the same timestamps to decide whether running deploy() is
 * worthwhile.
 */
package com.meizu.flyme.base.config;

import android.content.Context;
import android.util.Log;

import com.meizu.flyme.base.config.db.RealmConfigManager;
import com.meizu.flyme.base.config.data.ConfigAppVersion;
import com.meizu.flyme.base.config.data.ConfigManifestEntity;
import com.meizu.flyme.base.config.data.ConfigManifestStore;
import com.meizu.flyme.base.config.exception.ConfigException;
import com.meizu.flyme.base.config.fetcher.AssetFetcher;
import com.meizu.flyme.base.config.fetcher.ConfigFetcher;
import com.meizu.flyme.base.config.fetcher.DownloadFetcher;
import com.meizu.flyme.mall.config.h5.H5PathConfig;
import com.meizu.flyme.mall.util.FileUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 配置文件部署类，用于生成部署流程
 */
public class ConfigDeployer {

    /**
     * Application context, so the long-lived async chain holds no Activity.
     */
    private Context context;
    /**
     * Per-type deployers in the order they were added to the builder; every deploy() run visits
     * each of them once. The type shares its simple name with this class but lives in the deploy
     * package, hence the fully qualified name.
     */
    private ArrayList<com.meizu.flyme.base.config.deploy.ConfigDeployer> configs;
    private ConfigManifestStore configStore;

    private ConfigDeployer(Context context, ArrayList<com.meizu.flyme.base.config.deploy.ConfigDeployer> configs) {
        this.context = context.getApplicationContext();
        this.configs = configs;
        // Shared store of the current, fetched and download timestamps that every step of the
        // chain reads and updates.
        configStore = ConfigManifestStore.getInstance();
    }

    /**
     * The only way to construct a deployer, since the constructor is private.
     */
    public static ConfigDeployerBuilder builder(Context context) {
        return new ConfigDeployerBuilder(context);
    }

    /**
     * 当前是否需要进行配置文件部署
     */
    public boolean isDeployNeeded() {
        // The checks run in priority order and the first match wins. For example, with current
        // time noTime it reports a first deployment even if a download is also pending; the
        // branches differ only in their log message.
        boolean needed = false;
        if (configStore.getCurrentTime(context) == ConfigPaths.ManifestFile.noTime) {//首次部署
            needed = true;
            Log.v(ConfigPaths.LogTags.tag, "部署检测：首次部署");

        } else if (configStore.getFetchedTime(context) > ConfigPaths.ManifestFile.noTime) {//有待更新的文件
            needed = true;
            Log.v(ConfigPaths.LogTags.tag, "部署检测：有待更新的Fetched文件");

        } else if (configStore.getDownloadTime(context) > ConfigPaths.ManifestFile.noTime) {//有已下载的文件
            needed = true;
            Log.v(ConfigPaths.LogTags.tag, "部署检测：有已下载好的文件");

        } else if (ConfigAppVersion.isVersionChanged(context)) {//App版本更新
            needed = true;
            Log.v(ConfigPaths.LogTags.tag, "部署检测：相对于上次部署，App版本有更新");

        } else {
            Log.v(ConfigPaths.LogTags.tag, "部署检测：配置文件不需要更新");
        }
        return needed;
    }

    /**
     * 进行配置文件部署
     */
    public Observable<Boolean> deploy() {
        return upgradeIfNeeded()
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean prepared) {
                        // The emitted value is ignored; this step only orders the fetch after the
                        // upgrade check. A fetch failure arrives as an error and skips straight to
                        // onErrorResumeNext below.
                        return fetchConfigs();
                    }
                })
                .flatMap(new Func1<Boolean, Observable<com.meizu.flyme.base.config.deploy.ConfigDeployer>>() {//遍历configs，部署
                    @Override
                    public Observable<com.meizu.flyme.base.config.deploy.ConfigDeployer> call(Boolean update) {
                        // Fans out into one emission per registered deployer, so everything down
                        // to reduce runs once per config type.
                        return Observable.from(configs);
                    }
                })
                .flatMap(new Func1<com.meizu.flyme.base.config.deploy.ConfigDeployer, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(com.meizu.flyme.base.config.deploy.ConfigDeployer config) {
                        //使用局部的database，用完即close
                        RealmConfigManager configManager = RealmConfigManager.create(context);//创建configManager
                        try {
                            // May be noTime when the fetch was skipped because the manifest was no
                            // newer than the current deployment.
                            long time = configStore.getFetchedTime(context);
                            // activate runs only if deploy returned without throwing; a
                            // ConfigException from needsDeploy, deploy or activate leads to the
                            // rollback below.
                            if (config.needsDeploy(configManager)) {//需要部署
                                config.deploy(context, time);
                                config.activate(configManager);
                            } else {//不需要部署，执行清理
                                config.prune(time);
                            }
                            // true marks this type as deployed or pruned; a rolled-back failure
                            // returns false instead, so the other types still run.
                            return Observable.just(true);
                        } catch (ConfigException e) {//部署失败
                            Log.v(ConfigPaths.LogTags.tag, "配置文件(" + config.getType() + ")替换失败");
                            // A successful rollback turns the failure into false and the chain
                            // continues; a failed rollback becomes an error for the whole chain.
                            if (config.rollback(configManager)) {//回滚成功
                                return Observable.just(false);
                            } else {//无法回滚
                                return Observable.error(e);
                            }
                        } finally {
                            configManager.close();//关闭database
                        }
                    }
                })
                .reduce(new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean b1, Boolean b2) {
                        // Logical AND over all types; for example, deployers emitting true, false,
                        // true reduce to false.
                        return b1 && b2;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable err) {
                        // Errors here come from a failed fetch or a failed rollback. When an
                        // earlier deployment is recorded, the app keeps running on it and the
                        // error becomes false. On a first deployment there is nothing to fall back
                        // on, so the error is passed on.
                        if (configStore.getCurrentTime(context) > ConfigPaths.ManifestFile.noTime) {//有上次部署文件，继续运行
                            return Observable.just(false);
                        } else {//没有上次部署文件，无法进入
                            return Observable.error(err);
                        }
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        // On false nothing is recorded: the fetched time stays pending and the app
                        // version is not stored.
                        if (success) {//部署成功
                            long time = configStore.getFetchedTime(context);
                            // A noTime fetched time leaves the current time as it was, so a
                            // skipped fetch does not overwrite the recorded deployment.
                            if (time != ConfigPaths.ManifestFile.noTime) {
                                configStore.setCurrentTime(context, time);//记录当前时间
                                configStore.clearFetched(context);//清理掉刚刚部署的
                            }
                            Log.v(ConfigPaths.LogTags.tag, "记录当前版本号，当下次版本号发生变更时重新进行文件部署");
                            // Recorded on each success, so isVersionChanged stays false until the
                            // next app update.
                            ConfigAppVersion.recordVersion(context);
                            Log.v(ConfigPaths.LogTags.tag, "配置文件部署成功");
                        } else {//部署失败
                            Log.e(ConfigPaths.LogTags.tag, "部分配置文件部署失败");
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable err) {
                        // Logs errors that onErrorResumeNext passed on, which happens when no
                        // earlier deployment is recorded.
                        Log.e(ConfigPaths.LogTags.tag, "配置文件部署失败，失败原因=" +  err.getMessage());
                    }
                });
    }

    /**
     * 如果需要，清除数据
     */
    private Observable<Boolean> upgradeIfNeeded() {
        // Observable.create defers the work to subscription time, not to the deploy() call.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                long current = configStore.getCurrentTime(context);
                // Clears data only when a deployment exists and the recorded app version is below
                // 1000000. For example, recorded version 999999 with current time 1500 deletes
                // config/1500/, clears all three timestamps and the stored H5 path, so the
                // following fetch starts as a first deployment.
                if (current != ConfigPaths.ManifestFile.noTime && ConfigAppVersion.getRecordedVersion(context) < 1000000) {//数据需要清除
                    Log.v(ConfigPaths.LogTags.tag, "版本升級，需要清除旧数据");
                    configStore.clearCurrent(context);
                    FileUtil.deleteRecursively(ConfigPaths.ConfigDirUtil.getConfigDir(current));//将内置目录删除
                    configStore.clearFetched(context);
                    configStore.clearDownload(context);
                    H5PathConfig.getInstance(context).clearPath();//h5路径
                }
                // Always emits true, whether or not data was cleared.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 创建fetcher，执行fetch，并进行commit
     */
    private Observable<Boolean> fetchConfigs() {
        return Observable.create(new Observable.OnSubscribe<ConfigFetcher>() {//创建fetcher，asset或者download
            @Override
            public void call(Subscriber<? super ConfigFetcher> subscriber) {
                ConfigFetcher fetcher;
                ConfigManifestEntity assetManifestEntity = configStore.getManifest(context);//得到asset中的manifest
                ConfigManifestEntity downLoadManifestEntity = configStore.loadManifest(context);//得到已下载manifest
                // A missing downloaded manifest counts as noTime (-1), so any asset manifest with
                // a non-negative time is chosen over it.
                long downloadTime = downLoadManifestEntity != null ? downLoadManifestEntity.getLastTime() : ConfigPaths.ManifestFile.noTime;
                // Ties go to the download: asset 100 vs download 100 picks DownloadFetcher, while
                // asset 200 vs download 100 picks AssetFetcher. The asset manifest is used without
                // a null check, so the store must always provide one.
                if (assetManifestEntity.getLastTime() > downloadTime) {//从asset中进行更新
                    Log.v(ConfigPaths.LogTags.tag, "需要从Asset进行Fetch");
                    fetcher = new AssetFetcher(context, assetManifestEntity);
                } else {
                    Log.v(ConfigPaths.LogTags.tag, "需要从Download进行Fetch");
                    fetcher = new DownloadFetcher(context, downLoadManifestEntity);//从download中进行更新
                }
                subscriber.onNext(fetcher);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<ConfigFetcher, Observable<Boolean>>() {//进行fetcher的操作，并进行commit
            @Override
            public Observable<Boolean> call(ConfigFetcher fetcher) {
                boolean fetchSuccess;
                ConfigManifestEntity manifestEntity = fetcher.getManifest();
                //检测是否需要更新，对比部署时间和Fetch时间
                long deployTime = configStore.getCurrentTime(context);//最后部署时间
                long fetchTime = configStore.getFetchedTime(context);//已fetch时间
                // Skips when a deployment exists and the chosen manifest is no newer than the
                // current or the already fetched time. For example, current 100 and fetched 200
                // skip a manifest at 200 but fetch one at 300; a first deployment (current noTime)
                // always fetches.
                if (deployTime != ConfigPaths.ManifestFile.noTime
                        && (manifestEntity.getLastTime() <= deployTime
                        || manifestEntity.getLastTime() <= fetchTime)) {//不需要更新
                    fetchSuccess = true;
                    Log.v(ConfigPaths.LogTags.tag, "不需要进行Fetch");
                } else {//需要更新
                    Log.v(ConfigPaths.LogTags.tag, "需要进行Fetch");
                    // On failure, cleanup removes the partly written directory; for a download it
                    // also forgets the download record.
                    fetchSuccess = fetcher.fetch(context);
                    if (fetchSuccess) {//fetch成功
                        // Marks the fetched files as pending; isDeployNeeded and the success step
                        // in deploy() both read this time.
                        configStore.setFetchedTime(context, manifestEntity.getLastTime());//记录已fetch的时间
                        Log.v(ConfigPaths.LogTags.tag, "Fetch成功");

                    } else {//fetch失败
                        Log.v(ConfigPaths.LogTags.tag, "Fetch失败");
                        fetcher.cleanup();//清除
                    }
                }

                Observable<Boolean> fetchObservable;
                if (!fetchSuccess) {//fetch失败，需要fail掉
                    // The error bypasses the per-type deployment and lands in onErrorResumeNext in
                    // deploy().
                    fetchObservable = Observable.error(new ConfigException("Fetch失败"));
                } else {//fetcher成功，commit
                    // commit also runs when the fetch was skipped; for a download it clears the
                    // download record and deletes its manifest.json.
                    fetcher.commit();
                    fetchObservable = Observable.just(true);
                }
                return fetchObservable;
            }
        });
    }

    /**
     * Builder
     */
    public static class ConfigDeployerBuilder {

        private Context context;
        private ArrayList<com.meizu.flyme.base.config.deploy.ConfigDeployer> configs;

        private ConfigDeployerBuilder(Context context) {
            // Stored as given; the deployer's constructor converts it to the application context.
            this.context = context;
            this.configs = new ArrayList<>();
        }

        /**
         * Duplicates are kept and visited once each, and the order of calls is the deployment
         * order.
         */
        public ConfigDeployerBuilder addProcessor(com.meizu.flyme.base.config.deploy.ConfigDeployer config) {
            configs.add(config);
            return this;
        }

        public ConfigDeployer build() {
            // Checked here because the deployer's constructor calls getApplicationContext on it.
            if (context == null) {
                throw new IllegalArgumentException("Context needed!");
            }
            return new ConfigDeployer(context, configs);
        }
    }

}
