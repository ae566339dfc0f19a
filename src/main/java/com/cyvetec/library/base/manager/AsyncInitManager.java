package com.cyvetec.library.base.manager;

import com.cyvetec.library.base.utils.ThreadPoolUtils;

/**
 * Runs launch work off the main thread: immediate tasks at once, delay tasks a few seconds later
 * so they do not compete with the first screen.
 */
public class AsyncInitManager {

    /**
     * Delay tasks start 3000 ms (3 s) after they are added, not after launch.
     */
    private static final long DELAY_MILLIS = 3000L;
    private static final AsyncInitManager INSTANCE = new AsyncInitManager();

    public static AsyncInitManager getInstance() {
        return INSTANCE;
    }

    public void addImmediateTask(Runnable task) {
        ThreadPoolUtils.execute(task);
    }

    public void addDelayTask(Runnable task) {
        // Both task kinds run on the shared pool, in no set order.
        ThreadPoolUtils.executeDelayed(task, DELAY_MILLIS);
    }
}
