package com.cyvetec.client.library.hooker;

/**
 * Receives the log lines that hooked native libraries write.
 */
public interface LogCallback {
    /**
     * Each call describes one line: its priority, tag, text and timestamp.
     */
    void onLog(int priority, String tag, String msg, long timestamp);
}
