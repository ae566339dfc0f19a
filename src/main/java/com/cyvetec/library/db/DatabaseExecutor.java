package com.cyvetec.library.db;

import com.cyvetec.library.base.utils.ThreadExecutors;
import com.cyvetec.library.base.utils.ThreadPoolUtils;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The single thread that database work runs on, so reads and writes keep their order.
 */
public class DatabaseExecutor {

    /** Work done on the database thread. */
    public interface Task<T> {
        T doWork();
    }

    /** Work done on the database thread whose result is handed to onResult on the main thread. */
    public interface UiTask<T> extends Task<T> {
        void onResult(T object);
    }

    /**
     * Shared by every caller; getExecutor returns this same pool.
     */
    private static final ThreadPoolExecutor EXECUTOR = ThreadExecutors.newThreadPool(1, "DatabaseExecutor");

    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }

    public static <T> void execute(final Task<T> task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doWork throws, the task ends and onResult is never called.
                final T result = task.doWork();
                // Plain Tasks get no result delivery; only UiTask results are posted to the main
                // thread.
                if (task instanceof UiTask) {
                    ThreadPoolUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((UiTask<T>) task).onResult(result);
                        }
                    });
                }
            }
        });
    }
}
