/*
 * Keeps a connection from this process to SecondaryProcService and routes named calls to it. start
 * registers a visibility listener and binds; each switch to the foreground or background binds
 * again, at most once per 3000 ms, and replaces the previous service reference. While a service is
 * connected, calls use it; otherwise they fall back to the ContentResolver path in providerRef.
 * Each reference is counted: it starts at 1 for the manager, and every call adds one for its
 * duration. A ServiceRef unbinds its connection only when the count reaches 0, so a rebind never
 * cuts off a call in progress.
 */
package com.cyvetec.library.base.secondaryproc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.FutureTaskCompat;
import com.cyvetec.library.base.utils.ProcessUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;

import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicInteger;

public class SecondaryProcManager {

    public static final SecondaryProcManager instance = new SecondaryProcManager();

    public void start() {
        ActivityRecordMgr.getInstance().addAppVisibleChangeListener(visibleListener);
        bind();
    }

    /**
     * Set when a bind replaces a live reference and cleared when the new connection arrives; while
     * it is set, a service death is not recorded as a crash.
     */
    private volatile boolean rebinding;

    private RemoteRef serviceRef;
    /**
     * Fallback used whenever no service is connected; nothing releases it, and its onRelease does
     * nothing.
     */
    private final RemoteRef providerRef = new RemoteRef(new MainToProcImplProvider());
    private final long bindTimeoutMs = 3000;
    private volatile long lastBindTime;
    private volatile long startTime;

    public void bind() {
        long now_ms = System.currentTimeMillis();
        // For example, binds at 10000 ms and 11500 ms: the second returns early because 1500 is
        // less than 3000; lastBindTime starts at 0, so the first bind proceeds.
        if (now_ms - lastBindTime < bindTimeoutMs) {
            return;
        }
        try {
            RemoteRef oldRef = serviceRef;
            // Clearing the field before binding makes calls made during the rebind use
            // providerRef.
            serviceRef = null;

            Intent service = new Intent(Global.getContext(), SecondaryProcService.class);
            service.setPackage(Global.getPackageName());
            // Each bind gets its own ServiceConnection, so the ServiceRef built from it can later
            // unbind exactly that connection.
            Global.getContext().bindService(service, createConnection(), Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT);
            lastBindTime = System.currentTimeMillis();

            if (oldRef != null) {
                // This drops only the manager's reference, so the old connection is unbound after
                // the calls still holding it finish.
                oldRef.release();
                rebinding = true;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().handle(t);
        }
    }

    private void onServiceDied() {
        if (!rebinding && serviceRef != null) {
            // Only a death that happens while connected and outside a rebind is recorded; in the
            // foreground it is also reported, with the runtime in whole seconds since startTime.
            crashed = true;
            if (ActivityRecordMgr.getInstance().isForeground()) {
                ErrorReporter.getInstance().handle(new RuntimeException("secondary proc killed in foreground: secondary run time: " + ((System.currentTimeMillis() - startTime) / 1000)));
            }
        }
        // Later calls use providerRef until a new connection sets serviceRef again.
        serviceRef = null;
    }

    private RemoteRef getRemoteRef() {
        // The recorded crash is reported on the first access afterwards and then cleared, so it is
        // reported only once.
        if (crashed) {
            crashed = false;
            ErrorReporter.getInstance().handle(new IllegalStateException("access secondary proc after crash!"));
        }
        // The field is read once into a local, so a concurrent onServiceDied cannot null it
        // between the check and the return.
        RemoteRef r = serviceRef;
        if (r == null) {
            return providerRef;
        }
        return r;
    }

    public <T> T callWithTimeout(final String method, final Bundle data, final T defaultObj, long timeoutMs) {
        // A timeout of 0 or less runs the call on the caller's thread with no limit.
        if (timeoutMs <= 0) {
            return call(method, data, defaultObj);
        } else {
            FutureTaskCompat<T> future = new FutureTaskCompat<>();

            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    future.set(call(method, data, defaultObj));
                }
            });
            return future.getOrDefault(timeoutMs, defaultObj);
        }
    }

    public <T> T call(String method, Bundle data, T defaultObj) {
        Object o = null;

        RemoteRef ref = getRemoteRef();
        // Pairing acquire with releaseRef in finally keeps the count balanced, so the reference
        // cannot be unbound in the middle of the call.
        IMainToSecondProc proc = ref.acquire();
        try {
            Bundle b = proc.call(method, data);
            if (b != null) {
                // The reply carries its value under "result"; for example, a reply with result=5
                // returns 5, while a null reply or a missing key returns defaultObj.
                o = b.get("result");
            }
        } catch (Throwable t) {
            // A DeadObjectException means the binder is gone, so the reference is dropped and
            // later calls use providerRef.
            if (t instanceof DeadObjectException) {
                onServiceDied();
            }
            ErrorReporter.getInstance().handle(t);
        } finally {
            ref.releaseRef();
        }

        return o != null ? (T) o : defaultObj;
    }

    public void callWithCallback(final String method, Bundle data, IPCCallbackImpl callback) {
        RemoteRef ref = getRemoteRef();
        IMainToSecondProc proc = ref.acquire();
        try {
            // The callback travels inside the Bundle under "ipc_callback", where
            // IPCCallbackImpl.fromBundle reads it; a null data Bundle is replaced so the callback
            // has somewhere to go.
            if (callback != null) {
                if (data == null) {
                    data = new Bundle();
                }
                data.putParcelable("ipc_callback", callback);
            }
            proc.call(method, data);
        } catch (Throwable t) {
            if (t instanceof DeadObjectException) {
                onServiceDied();
            }
            ErrorReporter.getInstance().handle(t);
        } finally {
            ref.releaseRef();
        }
    }

    public void dump(PrintWriter pw, String[] args) {
        pw.println("-----------------SecondaryProcManager begin---------------------");
        pw.println("SecondaryProcManager isRebinding = " + rebinding);
        pw.println("-----------------SecondaryProcManager end-----------------------");
    }

    private ActivityRecordMgr.AppVisibleChangeListener visibleListener = new ActivityRecordMgr.AppVisibleChangeListener() {

        @Override
        public void onInForeground() {
            bind();
        }

        @Override
        public void onInBackground() {
            bind();
        }
    };

    private ServiceConnection createConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Any connection, including a failed setup below, ends the rebinding state.
                rebinding = false;
                ISecondaryProcService remote = ISecondaryProcService.Stub.asInterface(service);
                if (remote != null) {
                    try {
                        // Death notification clears serviceRef, so later calls fall back instead
                        // of reaching a dead binder.
                        service.linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied() {
                                onServiceDied();
                            }
                        }, 0);
                        startTime = remote.getStartTime();
                        // serviceRef is set only after linkToDeath and getStartTime succeed; if
                        // either throws, calls keep using providerRef.
                        serviceRef = new ServiceRef(new MainToProcImplService(remote), this);
                    } catch (RemoteException e) {
                        // The failure report includes the pid that ProcessUtils returns for
                        // Constants.packageName.
                        int pid = ProcessUtils.getProcessPid(Constants.packageName);
                        ErrorReporter.getInstance().handle(new RuntimeException("failed to linkToDeath, pid: " + pid));
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
    }

    private class RemoteRef {
        /**
         * Starts at 1 for the owner's reference, which release removes; each acquire and
         * releaseRef pair adds one and removes one.
         */
        private AtomicInteger refCount = new AtomicInteger(1);
        private volatile boolean released;
        protected IMainToSecondProc proc;

        public RemoteRef(IMainToSecondProc proc) {
            this.proc = proc;
        }

        public void release() {
            // The released flag makes repeated release calls drop the owner's reference only once.
            if (released) {
                return;
            }
            released = true;
            releaseRef();
        }

        public void releaseRef() {
            // For example, the owner's 1 plus two calls in flight makes 3; release and both
            // releaseRef calls bring it to 0, and then onRelease runs.
            if (refCount.decrementAndGet() == 0) {
                onRelease();
            }
        }

        public IMainToSecondProc acquire() {
            refCount.incrementAndGet();
            return proc;
        }

        protected void onRelease() {

        }
    }

    private class ServiceRef extends RemoteRef {
        private ServiceConnection connection;

        public ServiceRef(IMainToSecondProc proc, ServiceConnection connection) {
            super(proc);
            this.connection = connection;
        }

        @Override
        protected void onRelease() {
            // connection is cleared after unbinding, so unbindService runs at most once for this
            // reference.
            if (connection != null) {
                Global.getContext().unbindService(connection);
                connection = null;
            }
        }
    }

    /**
     * Set by onServiceDied for an unexpected death, and cleared and reported by the next
     * getRemoteRef.
     */
    private volatile boolean crashed;
}
