/*
 * Wraps execute, submit and schedule calls so that a ThreadPoolExecutor is tuned before the task
 * is handed to it, while other executors pass straight through. Tuning lowers a pool's core size
 * to 3 when it is above 3. It also lets core threads time out when a keep-alive is set, and cuts
 * any keep-alive above 5000 ms down to that value. Pools already seen are recorded in a static
 * SparseArray, which only the synchronized tune method touches.
 */
package com.cyvetec.aop;

import android.util.SparseArray;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池调整切面
 *
 * 1、设置核心线程数为3
 * 2、核心线程允许被回收（如果超时时间大于0）
 * 3、超时时间设置为5秒（如果超时时间设置过大的情况下）
 * 4、单线程线程池以及核心线程数不超过3的线程池不调整
 *
 */
public class ThreadPoolAop {
    private final static Long keepAliveTimeout = 5000L;
    private final static TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    /**
     * Keyed by executor hashCode, so each pool is examined at most once, even when it is left
     * unchanged.
     */
    private static SparseArray<Boolean> tunedExecutors = new SparseArray<>();

    public static void executeWithTuning(Executor executor, Runnable command, String tag) {
        if (executor instanceof ThreadPoolExecutor) {
            tuneThreadPool((ThreadPoolExecutor) executor);
        }
        executor.execute(command);
    }

    public static Future submitWithTuning(ExecutorService executor, Runnable task, String tag) {
        if (executor instanceof ThreadPoolExecutor) {
            tuneThreadPool((ThreadPoolExecutor) executor);
        }
        return executor.submit(task);
    }

    public static Future submitWithTuning(ExecutorService executor, Callable task, String tag) {
        if (executor instanceof ThreadPoolExecutor) {
            tuneThreadPool((ThreadPoolExecutor) executor);
        }
        return executor.submit(task);
    }

    public static ScheduledFuture scheduleWithTuning(ScheduledExecutorService executor, Runnable task, long delay, TimeUnit unit, String tag) {
        if (executor instanceof ThreadPoolExecutor) {
            tuneThreadPool((ThreadPoolExecutor) executor);
        }
        return executor.schedule(task, delay, unit);
    }

    public static ScheduledFuture scheduleWithTuning(ScheduledExecutorService executor, Callable task, long delay, TimeUnit unit, String tag) {
        if (executor instanceof ThreadPoolExecutor) {
            tuneThreadPool((ThreadPoolExecutor) executor);
        }
        return executor.schedule(task, delay, unit);
    }

    private static synchronized void tuneThreadPool(ThreadPoolExecutor executor) {
        if (tunedExecutors.get(executor.hashCode()) != null) {
            return;
        }
        // Recorded before the checks below, so a pool skipped by them is not examined again.
        tunedExecutors.put(executor.hashCode(), true);

        if (executor.getCorePoolSize() == 1 && executor.getMaximumPoolSize() == 1) {
            //单线程的线程池，不进行调整
            return;
        }

        // E.g. a pool with core 2 and max 10 is left alone, while core 8 is lowered to 3.
        if (executor.getCorePoolSize() <= 3) {
            //核心线程数不超过3，不进行调整
            return;
        }

        executor.setCorePoolSize(3);

        // Core timeout is enabled only for a positive keep-alive, because
        // allowCoreThreadTimeOut(true) throws IllegalArgumentException when keep-alive is zero.
        if (executor.getKeepAliveTime(timeUnit) > 0) {
            executor.allowCoreThreadTimeOut(true);
        }
        // E.g. a 60 s keep-alive becomes 5000 ms, while 2 s is kept.
        if (executor.getKeepAliveTime(timeUnit) > keepAliveTimeout) {
            executor.setKeepAliveTime(keepAliveTimeout, timeUnit);
        }
    }
}
