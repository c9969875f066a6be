/*
 * Android bound service that builds a single InstanceBinder on the first bind, from the "pkgType",
 * "pkgKey" and "initconfig" intent extras, and returns its binder. Once the stub exists, onBind
 * returns null to later bind requests, and the other lifecycle callbacks only log.
 */
package com.meizu.statsapp.v3;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import com.meizu.statsapp.v3.utils.log.Logger;

public class SDKInstanceService extends Service {
    private String tag;
    private IInterface stub;

    public SDKInstanceService() {
        this.tag = SDKInstanceService.class.getSimpleName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(this.tag, "onBind intent: " + intent);

        // Locking on the service instance means two concurrent binds cannot both see a null stub
        // and each create one.
        synchronized (this) {
            if (this.stub == null) {
                // If the extra is absent, pkgType is 0; the two string extras are null when
                // absent.
                int pkgType = intent.getIntExtra("pkgType", 0);
                String pkgKey = intent.getStringExtra("pkgKey");
                String initConfig = intent.getStringExtra("initconfig");

                this.stub = new InstanceBinder(this, pkgType, pkgKey, initConfig);
                IBinder binder = this.stub.asBinder();
                Logger.d(this.tag, "onBind return binder: " + binder);
                return binder;
            }
        }

        // Reached only when a stub already exists.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.d(this.tag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(this.tag, "onStartCommand intent: " + intent);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.d(this.tag, "onDestroy");
    }
}
