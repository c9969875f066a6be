// Stand-in for the system pay app's AIDL callback interface, which is not served. Its binder is
// only reached in-process: the pay app itself is not rebuilt.
package com.meizu.account.pay.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMzSystemPayResponse extends IInterface {

    void onResult(Bundle data) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IMzSystemPayResponse {
        private static final String DESCRIPTOR = "com.meizu.account.pay.service.IMzSystemPayResponse";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
