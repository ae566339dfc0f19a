/*
 * Carries a callback across processes inside a Bundle. The instance built with a Handler is the
 * local end, and writing it to a Parcel writes the binder of one lazily created MyCallback. The
 * copy read back on the other side holds a proxy to that binder, so its dispatchCallback sends the
 * status code and Bundle back over Binder. There MyCallback posts them to the Handler, or runs
 * handleCallback directly when no Handler was given, and subclasses override handleCallback to
 * receive them.
 */
package com.cyvetec.library.base.secondaryproc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class IPCCallbackImpl implements Parcelable {
    public static IPCCallbackImpl fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // Reads the key under which SecondaryProcManager.callWithCallback stores the callback.
        return bundle.getParcelable("ipc_callback");
    }

    public IPCCallbackImpl(Handler eventHandler) {
        this.local = true;
        this.handler = eventHandler;
    }

    /**
     * Runs on the Handler's thread when a Handler was given, and otherwise on the thread that
     * delivered the result.
     */
    protected void handleCallback(int statusCode, Bundle result) {

    }

    public void dispatchCallback(int statusCode, Bundle result) {
        // The local copy hands the result straight to the Handler or handleCallback, while the
        // unparceled copy sends it through remoteCallback; a RemoteException there is dropped and
        // not rethrown.
        if (local) {
            if (handler != null) {
                handler.post(new MyRunnable(statusCode, result));
            } else {
                handleCallback(statusCode, result);
            }
        } else {
            if (remoteCallback != null) {
                try {
                    remoteCallback.onCallback(statusCode, result);
                } catch (RemoteException e) {
                    //ignored
                }
            }
        }
    }

    class MyRunnable implements Runnable {
        final int code;
        final Bundle payload;

        MyRunnable(int code, Bundle payload) {
            this.code = code;
            this.payload = payload;
        }

        @Override
        public void run() {
            handleCallback(code, payload);
        }
    }

    class MyCallback extends IPCCallback.Stub {
        @Override
        public void onCallback(final int statusCode, final Bundle data) {
            if (IPCCallbackImpl.this.handler != null) {
                IPCCallbackImpl.this.handler.post(new MyRunnable(statusCode, data));
            } else {
                handleCallback(statusCode, data);
            }
        }
    }

    /**
     * implementation for Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The lock makes concurrent writes share one MyCallback, so every parcel carries the same
        // binder.
        synchronized (this) {
            if (remoteCallback == null) {
                remoteCallback = new MyCallback();
            }
            parcel.writeStrongBinder(remoteCallback.asBinder());
        }
    }

    /**
     * Rebuilds the receiving-side copy with no Handler, whose calls go to a proxy for the writer's
     * binder.
     */
    IPCCallbackImpl(Parcel parcel) {
        local = false;
        handler = null;
        remoteCallback = IPCCallback.Stub.asInterface(parcel.readStrongBinder());
    }

    public static final Parcelable.Creator<IPCCallbackImpl> CREATOR = new Creator<IPCCallbackImpl>() {
        public IPCCallbackImpl createFromParcel(Parcel in) {
            return new IPCCallbackImpl(in);
        }

        public IPCCallbackImpl[] newArray(int size) {
            return new IPCCallbackImpl[size];
        }
    };

    private final boolean local;
    private final Handler handler;
    /**
     * On the local side writeToParcel sets this the first time; on the remote side the constructor
     * reads it from the parcel.
     */
    private IPCCallback remoteCallback;
}
