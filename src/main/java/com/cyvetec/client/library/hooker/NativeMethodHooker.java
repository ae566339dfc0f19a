package com.cyvetec.client.library.hooker;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeMethodHooker {

    private static volatile boolean initialized = false;
    private static List<LogCallback> callbacks = new CopyOnWriteArrayList<LogCallback>();
    private static List<String> hookedSoNames = Collections.synchronizedList(new ArrayList<String>());

    static {
        // The native library must load before init() runs, since init is a native method resolved
        // from it. Where the library is not present (a JVM run), the hooks stay off and
        // initialized stays false.
        try {
            System.loadLibrary("gothook");
            init();
            initialized = true;
        } catch (UnsatisfiedLinkError e) {
            Log.w("NativeMethodHooker", "gothook not loaded: " + e.getMessage());
        }
    }

    public static synchronized void registerLogCallback(LogCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Called from native code by name, so renaming or changing the signature breaks the native
     * side.
     */
    @SuppressWarnings("unused")
    public static void onLog(int prio, String tag, String msg, long msgLen) {
        // Callbacks are a copy-on-write list, so native code can log from any thread while
        // iteration sees a stable snapshot.
        for (LogCallback callback : callbacks) {
            callback.onLog(prio, tag, msg, msgLen);
        }
    }

    @SuppressWarnings("unused")
    public static void onCreateThread(int threadId) {
        Log.e("testhooker", "on create thread: " + threadId);
    }

    private static native void hookLogOfSo(String soName);

    public static native void hookPthreadCreate(String soName);

    public static native void hookLog();

    public static native void enableLogHookInCurrThread();

    public static native void disableLogHookInCurrThread();

    private static native void nativeProtectPthreadKill(String soName);

    private static native void init();
}
