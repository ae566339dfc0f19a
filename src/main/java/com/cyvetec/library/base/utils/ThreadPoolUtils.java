package com.cyvetec.library.base.utils;

import android.os.Handler;
import android.os.Looper;

import com.cyvetec.library.base.listener.ThreadTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared background pool, delayed scheduler and main-thread handler.
 */
public class ThreadPoolUtils {

    /**
     * The core count clamped to 2..4: one core gives 2, eight cores give 4.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));

    private static volatile ThreadPoolExecutor sExecutor;
    private static volatile ScheduledExecutorService sScheduler;
    private static volatile Handler sMainHandler;

    /**
     * Created lazily with double-checked locking; the volatile fields publish the finished
     * instance to all threads.
     */
    private static ThreadPoolExecutor executor() {
        if (sExecutor == null) {
            synchronized (ThreadPoolUtils.class) {
                if (sExecutor == null) {
                    ThreadPoolExecutor pool = ThreadExecutors.newThreadPool(POOL_SIZE, "pool");
                    // Lets idle core threads end, so the pool holds no threads while unused.
                    pool.allowCoreThreadTimeOut(true);
                    sExecutor = pool;
                }
            }
        }
        return sExecutor;
    }

    private static ScheduledExecutorService scheduler() {
        if (sScheduler == null) {
            synchronized (ThreadPoolUtils.class) {
                if (sScheduler == null) {
                    // One thread is enough because it only hands each task to the pool after the
                    // delay, so a long task never holds up later schedules.
                    sScheduler = ThreadExecutors.newScheduledThreadPool(1, "scheduler");
                }
            }
        }
        return sScheduler;
    }

    private static Handler mainHandler() {
        if (sMainHandler == null) {
            synchronized (ThreadPoolUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static boolean isMainThread() {
        // Looper.myLooper() is null on plain threads, so they count as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Throws when called off the main thread. */
    public static void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("must be called on the main thread, not " + Thread.currentThread().getName());
        }
    }

    // ---- background ----

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            executor().execute(runnable);
        }
    }

    public static Future<?> submit(Runnable runnable) {
        return executor().submit(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackThread(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        execute(runnable);
    }

    public static void run(Runnable runnable) {
        execute(runnable);
    }

    /** Runs {@link ThreadTask#doInBackground()} on the pool and hands its result to onResult on the main thread. */
    public static <T> void execute(final ThreadTask<T> task) {
        if (task == null) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // An exception from doInBackground ends this run, so onResult is never called for
                // that task.
                final T result = task.doInBackground();
                // This runs on a pool thread, so it always posts to the main queue.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onResult(result);
                    }
                });
            }
        });
    }

    public static <T> void runTask(ThreadTask<T> task) {
        execute(task);
    }

    /** Runs the runnable on the pool after delayMillis. */
    public static void executeDelayed(final Runnable runnable, long delayMillis) {
        scheduleDelayed(runnable, delayMillis);
    }

    public static void scheduleDelayed(final Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // Negative delays are clamped to 0 and run as soon as possible.
        scheduler().schedule(new Runnable() {
            @Override
            public void run() {
                execute(runnable);
            }
        }, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
    }

    // ---- main thread ----

    /** Runs at once when already on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Running inline keeps the caller's order; from other threads it runs later on the main
        // queue.
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /** Always posts to the main thread's queue, even from the main thread. */
    public static void post(Runnable runnable) {
        if (runnable != null) {
            mainHandler().post(runnable);
        }
    }

    public static void postToMainThread(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            mainHandler().postDelayed(runnable, delayMillis);
        }
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this exact Runnable on the shared main handler; pool and
     * scheduled tasks are untouched.
     */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            mainHandler().removeCallbacks(runnable);
        }
    }

    public static void removeMainCallbacks(Runnable runnable) {
        removeCallbacks(runnable);
    }

    /** Runs the runnable on the main thread and blocks until it has finished. */
    public static void runOnMainThreadAndWait(Runnable runnable) {
        call(Executors.callable(runnable));
    }

    /**
     * Runs the callable on the main thread and returns its result, waiting for it when called from
     * another thread; an exception it throws yields null.
     */
    public static <T> T call(Callable<T> callable) {
        try {
            if (isMainThread()) {
                // Runs inline on the main thread: posting and then waiting there would block
                // forever, as the queue could never run the task.
                return callable.call();
            }
            // FutureTask rethrows the callable's exception from get() as ExecutionException,
            // caught below.
            FutureTask<T> task = new FutureTask<>(callable);
            mainHandler().post(task);
            // Blocks the calling thread until the main thread has run the task; an interrupt also
            // ends in null.
            return task.get();
        } catch (Exception e) {
            // Exceptions are printed only when logging is on; otherwise they are swallowed.
            if (LogUtils.isEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same as {@link #call(Callable)}, with defaultValue in place of a null or failed result.
     */
    public static <T> T call(Callable<T> callable, T defaultValue) {
        T result = call(callable);
        // A callable that returns null on purpose also gets defaultValue.
        return result != null ? result : defaultValue;
    }
}
