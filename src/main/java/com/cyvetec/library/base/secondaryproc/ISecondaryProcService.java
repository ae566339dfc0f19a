/*
 * Defines the Binder contract the main process uses to reach SecondaryProcService: call passes a
 * method name and an optional Bundle and returns a Bundle, and getStartTime returns a long. Stub
 * is the service side; onTransact decodes each transaction code, runs the method and writes the
 * result into the reply. asInterface returns the local Stub when the binder is in the same process
 * and otherwise a Proxy that encodes the arguments, calls transact and decodes the reply. Every
 * field is positional, so changing a method means changing Proxy, onTransact and the transaction
 * codes together.
 */
package com.cyvetec.library.base.secondaryproc;

public interface ISecondaryProcService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.cyvetec.library.base.secondaryproc.ISecondaryProcService {
        /**
         * Proxy writes this token first and enforceInterface checks it on arrival; if the two
         * strings differ, the call fails.
         */
        private static final java.lang.String DESCRIPTOR = "com.cyvetec.library.base.secondaryproc.ISecondaryProcService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Lets queryLocalInterface return this object, so same-process callers bypass
            // parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.cyvetec.library.base.secondaryproc.ISecondaryProcService interface,
         * generating a proxy if needed.
         */
        public static com.cyvetec.library.base.secondaryproc.ISecondaryProcService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A remote binder has no local interface under DESCRIPTOR, so this returns null and
            // the code falls through to Proxy.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.cyvetec.library.base.secondaryproc.ISecondaryProcService))) {
                return ((com.cyvetec.library.base.secondaryproc.ISecondaryProcService) iin);
            }
            return new com.cyvetec.library.base.secondaryproc.ISecondaryProcService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_call: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    android.os.Bundle _arg1;
                    // A 1 means a Bundle follows and a 0 means the argument was null, as written
                    // by Proxy.call.
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    // The reply header is written only after call returns, so an exception thrown
                    // by call is not followed by a result.
                    android.os.Bundle _result = this.call(_arg0, _arg1);
                    reply.writeNoException();
                    // A null result goes out as a single 0 so Proxy can return null; otherwise a 1
                    // precedes the Bundle.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getStartTime: {
                    data.enforceInterface(DESCRIPTOR);
                    // getStartTime takes no arguments, so only the interface token is checked
                    // before the long is written.
                    long _result = this.getStartTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.cyvetec.library.base.secondaryproc.ISecondaryProcService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public android.os.Bundle call(java.lang.String method, android.os.Bundle data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For example, call("x", b) writes the token, "x", 1 and then b; with a null
                    // Bundle it writes 0 in place of the 1 and b.
                    _data.writeString(method);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    // The default implementation is used only when transact reports that the call
                    // was not handled.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().call(method, data);
                    }
                    // Any exception written by onTransact is rethrown here before the result is
                    // read.
                    _reply.readException();
                    // Mirrors the 1 or 0 flag written by onTransact to decide between a Bundle and
                    // null.
                    if ((0 != _reply.readInt())) {
                        _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // The pooled parcels are recycled in finally on both the success path and the
                    // exception path.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getStartTime() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getStartTime, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getStartTime();
                    }
                    _reply.readException();
                    // The long is read after readException because the exception header comes
                    // first in the reply.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Fallback for both methods when transact returns false; it stays null unless
             * something assigns it.
             */
            public static com.cyvetec.library.base.secondaryproc.ISecondaryProcService sDefaultImpl;
        }

        /**
         * call is offset 0 and getStartTime is offset 1 from FIRST_CALL_TRANSACTION, and both
         * sides must agree on these values.
         */
        static final int TRANSACTION_call = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getStartTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public static com.cyvetec.library.base.secondaryproc.ISecondaryProcService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    android.os.Bundle call(java.lang.String method, android.os.Bundle data) throws android.os.RemoteException;

    long getStartTime() throws android.os.RemoteException;
}
