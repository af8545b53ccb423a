/*
 * Carries theme requests from clients to the theme service over Binder. FIRST_CALL_TRANSACTION is
 * applyTheme, which takes a theme string and a callback binder, and the next code is
 * getCurrentTheme, which returns a string. onTransact checks the caller's token, calls the
 * subclass's method and writes the reply. The callback binder it receives is wrapped by
 * IThemeApplyCallback.Stub.asInterface, so progress flows back as that interface's own
 * transactions.
 */
package com.telbenex.launcher.theme.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the launcher's theme service. The service hands in a {@link Stub} subclass;
 * clients reach it through {@link Stub#asInterface}.
 */
public interface IThemeApplyController extends IInterface {
    void applyTheme(String theme, IThemeApplyCallback cb) throws RemoteException;

    String getCurrentTheme() throws RemoteException;

    abstract class Stub extends Binder implements IThemeApplyController {
        // The token that RemoteThemeApplyController writes.
        private static final String DESCRIPTOR = "com.telbenex.launcher.theme.core.IThemeApplyController";

        public Stub() {
            // attachInterface records the token, which Binder then returns from
            // getInterfaceDescriptor.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Every call goes through the proxy's Parcel path, in one process too.
         */
        public static IThemeApplyController asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return new RemoteThemeApplyController(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case FIRST_CALL_TRANSACTION:
                    data.enforceInterface(DESCRIPTOR);
                    // A Parcel is read in the order it was written, so the caller must write the
                    // theme first and the callback binder after it.
                    String theme = data.readString();
                    // A null binder comes out of asInterface as a null callback, so applyTheme
                    // must accept null.
                    applyTheme(theme, IThemeApplyCallback.Stub.asInterface(data.readStrongBinder()));
                    // Reached only if applyTheme returned; an exception it throws leaves
                    // onTransact before any reply is written.
                    reply.writeNoException();
                    return true;
                case FIRST_CALL_TRANSACTION + 1:
                    data.enforceInterface(DESCRIPTOR);
                    String result = getCurrentTheme();
                    reply.writeNoException();
                    // The result follows the no-exception marker; a null theme is written as a
                    // null string.
                    reply.writeString(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
