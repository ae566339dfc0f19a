package com.cyvetec.crash.exception;

import java.io.File;

/**
 * State of native crash handling: how many crashes this process has seen and where the native
 * side writes its traces.
 */
public final class NativeCrashHandler {
    /**
     * Volatile so that a count or file set on the crash thread is seen by other threads.
     */
    private static volatile int totalCrashCount;
    private static volatile File nativeTraceFile;

    private NativeCrashHandler() {
    }

    public static void setNativeTraceFile(File file) {
        nativeTraceFile = file;
    }

    public static void onCrash() {
        totalCrashCount++;
    }

    public static int getTotalCrashCount() {
        return totalCrashCount;
    }

    /**
     * Null until setNativeTraceFile has been called.
     */
    public static File getNativeTraceFile() {
        return nativeTraceFile;
    }
}
