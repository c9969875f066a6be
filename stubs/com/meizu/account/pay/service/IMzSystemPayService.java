// Stand-in for the system pay app's AIDL interface, which is not served. Its binder is only
// reached in-process: the pay app itself is not rebuilt.
package com.meizu.account.pay.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMzSystemPayService extends IInterface {

    /**
     * Pays the order the bundle describes; the outcome goes to the response.
     */
    void pay(Bundle params, IMzSystemPayResponse response) throws RemoteException;

    abstract class Stub extends Binder implements IMzSystemPayService {
        private static final String DESCRIPTOR = "com.meizu.account.pay.service.IMzSystemPayService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a binder of another process.
         */
        public static IMzSystemPayService asInterface(IBinder binder) {
            return binder == null ? null : (IMzSystemPayService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
