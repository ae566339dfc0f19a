package com.cyvetec.library.tracker.sdk;

/**
 * 埋点数据库读写的执行线程
 */
public interface IDatabaseExecutor {
    /**
     * The implementation chooses the thread; the runnable must not assume it runs on the caller's
     * thread.
     */
    void execute(Runnable runnable);
}
