/*
 * Carries a theme apply's progress back as Binder transactions. The receiving side extends Stub
 * and implements notifyProgress, and the sending side wraps that receiver's binder with
 * Stub.asInterface. Each report arrives in onTransact as code FIRST_CALL_TRANSACTION holding one
 * int.
 */
package com.telbenex.launcher.theme.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the theme service reports the progress of applying a theme.
 */
public interface IThemeApplyCallback extends IInterface {
    void notifyProgress(int progress) throws RemoteException;

    abstract class Stub extends Binder implements IThemeApplyCallback {
        // The token that RemoteThemeApplyCallback writes.
        private static final String DESCRIPTOR = "com.telbenex.launcher.theme.core.IThemeApplyCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IThemeApplyCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Even when obj is this very stub, the result is a new RemoteThemeApplyCallback, never
            // the stub itself.
            return new RemoteThemeApplyCallback(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes go to Binder's own handling, which returns false for codes it doesn't
            // know.
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller wrote a different token, before
            // notifyProgress runs.
            data.enforceInterface(DESCRIPTOR);
            notifyProgress(data.readInt());
            reply.writeNoException();
            return true;
        }
    }
}
