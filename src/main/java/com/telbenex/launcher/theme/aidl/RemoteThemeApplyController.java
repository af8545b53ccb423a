/*
 * Client-side Binder proxy for the theme controller that sends each call as a parcel headed by the
 * interface token. applyTheme uses the first transaction code and getCurrentTheme the next one,
 * and both recycle their parcels in finally.
 */
package com.telbenex.launcher.theme.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteThemeApplyController implements IThemeApplyController {
    private IBinder remote;

    RemoteThemeApplyController(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void applyTheme(String theme, IThemeApplyCallback cb) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.telbenex.launcher.theme.core.IThemeApplyController");
            _data.writeString(theme);
            // A null callback is sent as a null binder instead of calling asBinder on null.
            IBinder _cb = cb != null ? cb.asBinder() : null;
            _data.writeStrongBinder(_cb);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public String getCurrentTheme() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String result;
        try {
            _data.writeInterfaceToken("com.telbenex.launcher.theme.core.IThemeApplyController");
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
            _reply.readException();
            // The string is read only after readException, so an error reply throws instead of
            // being parsed as the theme name.
            result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
