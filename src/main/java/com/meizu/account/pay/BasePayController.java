/*
 * Binds a remote pay service by its interface name inside one fixed package, then hands the
 * subclass's invokePayService the service interface and a response stub. Every outcome goes to one
 * of three abstract hooks. Service results and errors are posted to the main looper before their
 * hook runs. A failed bind, a failed call or a lost connection calls onServiceException directly.
 * Each path calls its hook first and then release(), so activity is still set inside every hook;
 * start() begins the flow and cancel() only releases.
 */
package com.meizu.account.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.pay.service.IMzSystemPayResponse;
import com.meizu.account.pay.service.IMzSystemPayService;

/**
 * Binds the system pay service of the pay app, hands it the request and reports its answer on the
 * main thread. A failed bind or call is reported as a service exception. Every outcome releases
 * the controller.
 */
public abstract class BasePayController implements PayRequest {

    private static final String TAG = "BasePayController";
    private static final String PAY_PACKAGE = "com.meizu.account.pay";

    protected Activity activity;
    /**
     * Tied to the main looper so that answers arriving through the response stub reach the hooks
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only from a successful bindService until release, so unbindService runs at most once
     * per bind.
     */
    private boolean bound;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The subclass makes the actual call; payResponse goes with it so the service can
                // answer later through onResult or onError.
                invokePayService(IMzSystemPayService.Stub.asInterface(service), payResponse);
            } catch (RemoteException e) {
                Log.e(TAG, "invoke pay service error : " + e);
                onServiceException();
                release();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the service during a payment is reported the same way as a failed call.
            onServiceException();
            release();
        }
    };

    private IMzSystemPayResponse payResponse = new IMzSystemPayResponse.Stub() {
        @Override
        public void onResult(final Bundle data) {
            // Posting moves both the hook and the unbind onto the main thread, in that order.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onServiceSuccess(data);
                    release();
                }
            });
        }

        @Override
        public void onError(final int code, final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onServiceError(code, message);
                    release();
                }
            });
        }
    };

    public BasePayController(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Intent intent = new Intent(IMzSystemPayService.class.getName());
        intent.setPackage(PAY_PACKAGE);
        // BIND_AUTO_CREATE starts the service if it is not running; false means no service matched
        // in that package or the bind was refused.
        bound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            Log.e(TAG, "pay service not found");
            onServiceException();
            release();
        }
    }

    @Override
    public void cancel() {
        // A cancelled payment calls no hook; it only unbinds and drops the activity.
        release();
    }

    protected abstract void onServiceSuccess(Bundle data);

    protected abstract void onServiceError(int code, String msg);

    protected abstract void onServiceException();

    protected abstract void invokePayService(IMzSystemPayService payService, IMzSystemPayResponse payResponse)
            throws RemoteException;

    /**
     * Unbinds the service; the controller takes no further part.
     */
    protected void release() {
        // Because bound and activity are cleared below, a second release after the first does
        // nothing.
        if (bound && activity != null) {
            activity.unbindService(connection);
        }
        bound = false;
        // Dropping the activity reference means subclasses can rely on activity only until their
        // hook returns.
        activity = null;
    }
}
