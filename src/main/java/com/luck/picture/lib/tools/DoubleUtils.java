package com.luck.picture.lib.tools;

/**
 * Guards against double taps.
 */
public class DoubleUtils {

    private static final long TIME = 800;
    private static long lastClickTime;

    /** True when called again within 800 ms of the last call that returned false. */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // All callers share this state. Calls at 0, 500 and 900 ms return false, true and false.
        if (time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
