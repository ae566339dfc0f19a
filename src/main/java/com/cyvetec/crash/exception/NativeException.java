package com.cyvetec.crash.exception;

/**
 * A crash signalled by native code: on which thread, when and at which address.
 */
public class NativeException extends RuntimeException {
    private final String threadName;
    private final long crashTime;
    private final long crashAddress;

    /**
     * All fields are fixed here. Subclasses pass the signal name as the message.
     */
    public NativeException(String message, String threadName, long crashTime, long crashAddress) {
        super(message);
        this.threadName = threadName;
        this.crashTime = crashTime;
        this.crashAddress = crashAddress;
    }

    public String getThreadName() {
        return threadName;
    }

    public long getCrashTime() {
        return crashTime;
    }

    public long getCrashAddress() {
        return crashAddress;
    }
}
