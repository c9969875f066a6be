/*
 * Application entry point that wires process-wide services. It installs MultiDex before onCreate
 * and exposes the application context and a main-looper Handler statically. It skips all setup
 * inside LeakCanary's analyzer process. It listens to ActivityStackManager so that caches and
 * pending main-thread messages are dropped once no activity remains.
 */
package com.meizu.flyme.mall;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.facebook.stetho.Stetho;
import com.github.moduth.blockcanary.BlockCanary;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.meizu.flyme.base.ActivityStackManager;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.modules.setting.devconfig.MallBlockDetectContext;
import com.meizu.flyme.mall.modules.setting.devconfig.StethoSettings;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.picasso.Picasso;
import com.uphyca.stetho_realm.RealmInspectorModulesProvider;

public class MallApplication extends Application implements ActivityStackManager.ActivityStackListener {

    private static final String TAG = "MallApplication";

    private static Context appContext;
    /**
     * The handler is created during class initialization on the main looper, so it can be obtained
     * from any thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The context is stored before the analyzer-process check, so getAppContext() is non-null
        // even in the process that returns early.
        appContext = getApplicationContext();

        // LeakCanary's heap analysis runs in its own process, and returning here keeps every later
        // initializer out of it.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }

        LeakCanary.install(this);
        // blockCanary
        BlockCanary.install(this, new MallBlockDetectContext(appContext)).start();

        ActivityStackManager.INSTANCE.setStackListener(this);
        StatisticsManager.getInstance().init(getApplicationContext());

        initPicasso();
        // Stetho is set up only when the developer setting is on. Its web inspector includes Realm
        // files from getFilesDir().
        if (StethoSettings.isStethoEnabled(appContext)) {
            Stetho.initialize(
                    Stetho.newInitializerBuilder(this)
                            .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                            .enableWebKitInspector(
                                    RealmInspectorModulesProvider.builder(this).withFolder(getFilesDir()).build()
                            )
                            .build()
            );
        }
    }

    private void initPicasso() {
        com.squareup.picasso.Picasso.Builder builder = new Picasso.Builder(this);
        builder.downloader(new OkHttp3Downloader(this));
        // This must run before anything obtains Picasso's default instance, so that the
        // OkHttp3-backed downloader is the one used.
        Picasso.setSingletonInstance(builder.build());
    }

    @Override
    public void onFirstActivityAdded() {
    }

    @Override
    public void onStackEmpty() {
        PicassoImageLoader.clearCache(this);
        // A null token removes every pending callback and message on the shared handler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed in attachBaseContext, before onCreate touches classes that
        // may sit in secondary dex files.
        MultiDex.install(this);
    }
}
