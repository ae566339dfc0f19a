package com.cyvetec.crash.exception;

/**
 * A segmentation fault (SIGSEGV) in native code.
 */
public class SegvNativeException extends NativeException {
    public SegvNativeException(String threadName, long crashTime, long crashAddress) {
        // The message is always "SIGSEGV". The other values pass through unchanged.
        super("SIGSEGV", threadName, crashTime, crashAddress);
    }
}
