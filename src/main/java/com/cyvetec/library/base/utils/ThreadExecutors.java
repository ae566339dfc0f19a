/*
 * Creates named threads and executors whose thread names start with "KKMH-" followed by a caller
 * tag. DefaultThreadFactory numbers its threads from 1, forces them to be non-daemon and applies
 * the requested priority; MyThreadFactory only adds the prefix. The pool builders pass a
 * MyThreadFactory into a ThreadPoolExecutor, with an unbounded queue and caller-runs rejection, or
 * into a scheduled pool. The HandlerThread helpers start the thread before returning it, so its
 * Looper can be obtained at once.
 */
package com.cyvetec.library.base.utils;

import android.os.HandlerThread;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadExecutors {
    public static class MyThreadFactory extends DefaultThreadFactory {

        public MyThreadFactory(String tag, int priority) {
            // A null group tag keeps threads in the caller's thread group; tag "io" names threads
            // "KKMH-io-1", "KKMH-io-2" and so on.
            super(null, "KKMH-" + tag, priority);
        }
    }

    public static class DefaultThreadFactory implements ThreadFactory {

        /**
         * Per-factory counter, atomic so concurrent newThread calls still get unique numbers.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final ThreadGroup threadGroup;
        private final int priority;

        public DefaultThreadFactory(String tag, String prefix, int priority) {
            this.priority = priority;
            this.namePrefix = prefix;
            // A non-null tag puts all threads of this factory into a new ThreadGroup with that
            // name.
            if (tag == null) {
                SecurityManager securityManager = System.getSecurityManager();
                threadGroup = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            } else {
                threadGroup = new ThreadGroup(tag);
            }
        }

        public DefaultThreadFactory(String tag, int priority) {
            // Here the argument called tag becomes the thread name prefix, and the group comes
            // from the null branch above.
            this(null, tag, priority);
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Stack size 0 means the platform default.
            Thread localThread = new Thread(threadGroup, runnable, namePrefix + "-" + threadNumber.getAndIncrement(), 0L);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset explicitly.
            if (localThread.isDaemon()) {
                localThread.setDaemon(false);
            }
            if (localThread.getPriority() != priority) {
                localThread.setPriority(priority);
            }
            return localThread;
        }
    }

    /**
     * Uses the HandlerThread default priority.
     */
    public static HandlerThread newHandlerThread(String tag) {
        HandlerThread handlerThread = new HandlerThread("KKMH-"
                + tag);
        handlerThread.start();
        return handlerThread;
    }

    public static HandlerThread newHandlerThreadWithPriority(String tag,
                                                             int priority) {
        HandlerThread handlerThread = new HandlerThread("KKMH-"
                + tag, priority);
        handlerThread.start();
        return handlerThread;
    }

    public static ThreadPoolExecutor newThreadPool(int nThreads, String tag) {
        return newThreadPoolExecutor(nThreads, nThreads, Thread.NORM_PRIORITY, tag);
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(int corePoolSize, int maximumPoolSize, int priority, String tag) {
        // With an unbounded queue, tasks wait in the queue once corePoolSize threads are busy, and
        // no threads beyond corePoolSize are ever started.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new MyThreadFactory(tag, priority), new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static ScheduledExecutorService newScheduledThreadPool(int nThreads, String tag) {
        return Executors.newScheduledThreadPool(nThreads, new MyThreadFactory(tag, Thread.NORM_PRIORITY));
    }

}
