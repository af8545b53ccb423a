/*
 * Client-side Binder proxy for a progress callback. notifyProgress writes the interface token and
 * the progress int, sends them with the first transaction code, and rethrows any exception the
 * remote side wrote into the reply.
 */
package com.telbenex.launcher.theme.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteThemeApplyCallback implements IThemeApplyCallback {
    private IBinder remote;

    RemoteThemeApplyCallback(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void notifyProgress(int progress) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.telbenex.launcher.theme.core.IThemeApplyCallback");
            _data.writeInt(progress);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
            _reply.readException();
        } finally {
            // Both parcels are recycled in finally, so they go back to the pool even when transact
            // or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
