/*
 * Provides an RxJava Scheduler backed by a fixed set of pool workers handed out by round robin.
 * Static setup computes the pool size and thread factory and builds an empty, shut-down default
 * pool. Each constructor then calls start(), which swaps that placeholder for a live pool.
 * createWorker wraps the next pool worker in an EventLoopWorker that tracks its own tasks, while
 * the direct schedule methods hand work straight to the next pool worker.
 */
package com.cyvetec.community.rxjava;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 默认创建的公共线程池大小为系统cpu核数
 */
public final class KKRxjavaScheduler extends Scheduler {

    private final static String COMPUTATION_THREAD_NAME = "KKRxjavaThreadPool";
    private final static String SHUTDOWN_THREAD_NAME = "KKRxjavaShutdown";

    static final FixedSchedulerPool defaultPool;
    final ThreadFactory threadFactory;
    final AtomicReference<FixedSchedulerPool> pool;

    static final PoolWorker shutdownWorker;

    /**
     * 默认的线程池大小
     */
    static final int computationPoolSize;

    static final RxThreadFactory defaultThreadFactory;

    static {
        // Disposed at class load; this is the worker that a pool of size 0 hands out from
        // nextWorker.
        shutdownWorker = new PoolWorker(new RxThreadFactory(SHUTDOWN_THREAD_NAME));
        shutdownWorker.dispose();
        // With 8 processors, rx2.computation-threads=4 gives 4, while 0 (the default), a negative
        // value or 16 gives 8.
        computationPoolSize = validatePoolSize(Runtime.getRuntime().availableProcessors(),
                Integer.getInteger("rx2.computation-threads", 0));

        // Clamps the rx2.computation-priority property into the valid thread priority range, so 20
        // becomes 10 and 0 becomes 1.
        final int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx2.computation-priority", Thread.NORM_PRIORITY)));

        defaultThreadFactory = new RxThreadFactory(COMPUTATION_THREAD_NAME, priority, true);
        // Size 0 means no workers, so shutdown() here disposes nothing, and nextWorker on this
        // pool always returns shutdownWorker.
        defaultPool = new FixedSchedulerPool(0, defaultThreadFactory);
        defaultPool.shutdown();
    }

    static int validatePoolSize(int available, int actual) {
        if (actual > 0 && actual <= available) {
            return actual;
        }
        return available;
    }

    public KKRxjavaScheduler() {
        this(defaultThreadFactory);
    }

    public KKRxjavaScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        // Must start at defaultPool, because start() only replaces the pool while it still holds that
        // exact instance.
        this.pool = new AtomicReference<>(defaultPool);
        start();
    }

    public static KKRxjavaScheduler create(){
        return new KKRxjavaScheduler();
    }

    private static final class Holder {
        /**
         * Built when Holder is first loaded, which the JVM does once, on the first getScheduler
         * call; create() instead builds a separate scheduler with its own pool.
         */
        static final KKRxjavaScheduler INSTANCE = create();
    }

    /** The shared scheduler, created on first use. */
    public static KKRxjavaScheduler getScheduler() {
        return Holder.INSTANCE;
    }

    static final class PoolWorker extends NewThreadWorker {
        PoolWorker(ThreadFactory threadFactory) {
            super(threadFactory);
        }
    }

    static final class FixedSchedulerPool {
        final int size;

        final PoolWorker[] workers;
        long n;

        FixedSchedulerPool(int maxThreads, ThreadFactory threadFactory) {
            // initialize event loops
            this.size = maxThreads;
            this.workers = new PoolWorker[maxThreads];
            for (int i = 0; i < maxThreads; i++) {
                this.workers[i] = new PoolWorker(threadFactory);
            }
        }

        public PoolWorker nextWorker() {
            int c = size;
            // simple round robin
            if (c == 0) {
                return shutdownWorker;
            }
            // With size 4, successive calls return workers 0, 1, 2, 3, then 0 again; the modulo
            // runs on the long before the cast, so the index stays below size.
            return workers[(int) (n++ % c)];
        }

        public void shutdown() {
            for (PoolWorker w : workers) {
                w.dispose();
            }
        }
    }

    @Override
    public Worker createWorker() {
        // Every task scheduled through the returned worker goes to this one pool worker.
        return new EventLoopWorker(pool.get().nextWorker());
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        // Each direct call takes the next pool worker, and the returned Disposable is not tracked
        // by any EventLoopWorker.
        PoolWorker w = pool.get().nextWorker();
        return w.scheduleDirect(run, delay, unit);
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable run, long delay, long period, TimeUnit unit) {
        PoolWorker w = pool.get().nextWorker();
        return w.schedulePeriodicallyDirect(run, delay, period, unit);
    }

    // swaps the shut-down default pool for a live pool of the computed size
    @Override
    public void start() {
        FixedSchedulerPool update = new FixedSchedulerPool(computationPoolSize, threadFactory);

        // Succeeds only while pool still holds defaultPool; if another pool is already installed,
        // the freshly built one is shut down so its workers are disposed rather than kept.
        if (!pool.compareAndSet(defaultPool, update)) {
            update.shutdown();
        }
    }

    static final class EventLoopWorker extends Worker {
        private final ListCompositeDisposable allTasks;
        private final CompositeDisposable timedTasks;
        private final PoolWorker poolWorker;
        private final ListCompositeDisposable untimedTasks;

        volatile boolean disposed;

        EventLoopWorker(PoolWorker poolWorker) {
            this.poolWorker = poolWorker;
            this.untimedTasks = new ListCompositeDisposable();
            this.timedTasks = new CompositeDisposable();

            this.allTasks = new ListCompositeDisposable();
            this.allTasks.add(untimedTasks);
            this.allTasks.add(timedTasks);
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                // Cancels the tasks this worker scheduled through both child sets, but does not
                // dispose the shared pool worker, which other users may still be using.
                allTasks.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public Disposable schedule(Runnable action) {
            if (disposed) {
                // After dispose, nothing is scheduled and an already-disposed placeholder is
                // returned.
                return EmptyDisposable.INSTANCE;
            }

            // Passing untimedTasks as the parent records the task there, so dispose() can cancel
            // it.
            return poolWorker.scheduleActual(action, 0, TimeUnit.MILLISECONDS, untimedTasks);
        }

        @Override
        public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            return poolWorker.scheduleActual(action, delayTime, unit, timedTasks);
        }
    }

}
