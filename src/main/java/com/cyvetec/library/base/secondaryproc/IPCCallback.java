/*
 * Defines a one-method Binder interface that lets one process send a status code and an optional
 * Bundle back to another. Stub is the receiving side: onTransact unpacks the parcel and calls
 * onCallback on the local object. asInterface returns that local object directly when the binder
 * lives in the caller's process, and otherwise wraps the binder in Proxy, which writes the same
 * fields and sends them with transact. The parcel carries no field names, so Proxy's write order
 * and onTransact's read order must stay identical.
 */
package com.cyvetec.library.base.secondaryproc;

public interface IPCCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements com.cyvetec.library.base.secondaryproc.IPCCallback {
        /**
         * Proxy writes this token first and enforceInterface checks it, so both sides must use the
         * same string or the call fails.
         */
        private static final java.lang.String DESCRIPTOR = "com.cyvetec.library.base.secondaryproc.IPCCallback";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so callers
            // in the same process skip the Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.cyvetec.library.base.secondaryproc.IPCCallback interface,
         * generating a proxy if needed.
         */
        public static com.cyvetec.library.base.secondaryproc.IPCCallback asInterface(android.os
                .IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when the binder is a local Stub registered under DESCRIPTOR; a
            // remote binder yields null and gets a Proxy instead.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.cyvetec.library.base.secondaryproc
                    .IPCCallback))) {
                return ((com.cyvetec.library.base.secondaryproc.IPCCallback) iin);
            }
            return new com.cyvetec.library.base.secondaryproc.IPCCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int
                flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the standard interface-name query with the descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    android.os.Bundle _arg1;
                    // A leading int says whether a Bundle follows: 1 means present and 0 means
                    // null, matching what Proxy writes.
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onCallback(_arg0, _arg1);
                    // Writes the no-exception header that Proxy's readException reads before
                    // anything else in the reply.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.cyvetec.library.base.secondaryproc.IPCCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCallback(int statusCode, android.os.Bundle data) throws android.os
                    .RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // For example, onCallback(5, null) writes the token, then 5, then 0, and no
                    // Bundle bytes.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(statusCode);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCallback, _data, _reply, 0);
                    // transact returns false when the call was not handled, and only then does a
                    // registered sDefaultImpl take over.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCallback(statusCode, data);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool, so they are recycled in finally even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Fallback used by Proxy when transact returns false; it stays null unless something
             * assigns it.
             */
            public static com.cyvetec.library.base.secondaryproc.IPCCallback sDefaultImpl;
        }

        /**
         * Transaction codes start at FIRST_CALL_TRANSACTION because the codes below it are
         * reserved by the framework.
         */
        static final int TRANSACTION_onCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static com.cyvetec.library.base.secondaryproc.IPCCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    void onCallback(int statusCode, android.os.Bundle data) throws android.os.RemoteException;
}
