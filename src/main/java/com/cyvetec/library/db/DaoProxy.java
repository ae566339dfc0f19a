/*
 * Wraps a DAO in a java.lang.reflect.Proxy, so each interface call passes through one handler.
 * That handler can queue the call for background execution, bound the caller's wait with a
 * timeout, run it on a dedicated thread on older Android releases, retry it when the database is
 * locked, and record timing statistics. Per-thread flags set by setOpTimeout or setOpAsync shape
 * the next proxied call on that thread and are cleared after it. Slow calls and failures are
 * reported through the DBEventListener given to the constructor. Once an isolated call does not
 * finish, isDbDisable makes later calls return default values, and dump prints the collected
 * counters.
 */
package com.cyvetec.library.db;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;

import com.cyvetec.library.base.utils.FutureTaskCompat;
import com.cyvetec.library.base.utils.LazyObject;
import com.cyvetec.library.base.utils.ReflectUtils;
import com.cyvetec.library.base.utils.ThreadExecutors;
import com.cyvetec.library.db.event.DBErrorEvent;
import com.cyvetec.library.db.event.SlowMethodEvent;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class DaoProxy {

    /**
     * Free space on the data directory must exceed this many bytes (100 MiB, 104857600) before an
     * operation is sent to the isolate thread.
     */
    private final static int LOW_MEMORY_THRESHOLD = 100 * 1024 * 1024; // 100M字节
    /**
     * Milliseconds above which a call counts as slow and raises a SlowMethodEvent; above
     * SLOW_OP_EXCEPTION_THRESHOLD it also raises a DBErrorEvent.
     */
    private final static int TIME_COST_TRACK_THRESHOLD = 300;
    private final static int SLOW_OP_EXCEPTION_THRESHOLD = 3000;
    /**
     * Retries after the first attempt, so a call that keeps hitting a locked database runs at most
     * four times.
     */
    private final static int MAX_RETRY_FOR_DB_LOCKED = 3;
    /**
     * Unique sentinel meaning no result arrived, because the call timed out or was skipped. It is
     * compared by identity and replaced with the return type's default before reaching callers.
     */
    private final static Object DEFAULT_RET_VALUE = new Object();
    private final DBEventListener eventListener;
    private final String dbName;
    /**
     * Set once an isolated operation fails to finish and never cleared here, so from then on the
     * handler returns default values without touching the database.
     */
    private volatile boolean isDbDisable;
    /**
     * Queued async actions per concrete DAO class; each list is guarded by its own monitor while
     * it is filled or drained.
     */
    private final Map<Class<? extends BaseDao>, List<Runnable>> asyncActionsMap = new ConcurrentHashMap<>();
    private AtomicInteger dbOpCount = new AtomicInteger();
    private AtomicInteger slowOpCount = new AtomicInteger();
    private AtomicInteger dbLockedCount = new AtomicInteger();
    private AtomicInteger dbOpExceptionCount = new AtomicInteger();
    private volatile long maxTimeCost;
    private volatile double averageDbTime;
    /**
     * Per-thread timeout in milliseconds for the next proxied call; 0 means the caller waits
     * without a limit.
     */
    private ThreadLocal<Long> opTimeout = new ThreadLocal<Long>() {
        @Override
        public Long initialValue() {
            return 0L;
        }
    };
    /**
     * Per-thread switch that makes the next proxied call asynchronous.
     */
    private ThreadLocal<Boolean> opAsync = new ThreadLocal<Boolean>() {
        @Override
        public Boolean initialValue() {
            return false;
        }
    };

    /**
     * Dedicated executor used only below Lollipop, created on first use with threads named after
     * the database.
     */
    private final LazyObject<Executor> isolateExecutor = new LazyObject<Executor>() {
        @Override
        protected Executor onInit() {
            ThreadPoolExecutor executor = ThreadExecutors.newThreadPoolExecutor(1, 1, 5, "");
            executor.setThreadFactory(new ThreadExecutors.DefaultThreadFactory(dbName, Thread.NORM_PRIORITY));
            return executor;
        }
    };

    public DaoProxy(String dbName, DBEventListener eventListener) {
        this.dbName = dbName;
        this.eventListener = eventListener;
    }

    public void setOpTimeout(long timeout) {
        opTimeout.set(timeout);
    }

    public void setOpAsync() {
        opAsync.set(true);
    }

    /**
     * The proxy implements every interface of the DAO's class; calls to it reach the handler
     * below, which invokes the method on the original dao.
     */
    public <T extends BaseDao> T generateProxy(final BaseDao dao) {
        return (T) Proxy.newProxyInstance(dao.getClass().getClassLoader(),
                dao.getClass().getInterfaces(),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                        if (isDbDisable) {
                            return ReflectUtils.getDefaultValue(method.getReturnType());
                        }

                        Object ret = null;
                        // Async path: the action is appended to this DAO's queue and a task is
                        // posted to drain the whole queue, so one drain may run several queued
                        // calls and a later task may find the queue empty. The caller gets the
                        // return type's default value at once.
                        if (opAsync.get()) {
                            enqueuePendingAction(dao, new Runnable() {
                                @Override
                                public void run() {
                                    doAction(method, args);
                                }
                            });
                            DatabaseExecutor.getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    executePendingActions(dao);
                                }
                            });
                            ret = ReflectUtils.getDefaultValue(method.getReturnType());
                        } else {
                            // Draining queued actions on this thread first keeps them ahead of the
                            // synchronous call, so a read sees earlier async writes.
                            executePendingActions(dao);
                            // With a timeout, the work runs on the database executor and the
                            // caller waits up to opTimeout ms. For example, setOpTimeout(500)
                            // followed by an 800 ms query returns the default value, while the
                            // query keeps running on the executor.
                            if (opTimeout.get() > 0) {
                                final FutureTaskCompat future = new FutureTaskCompat<>();
                                DatabaseExecutor.getExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        future.set(doAction(method, args));
                                    }
                                });

                                // 超时执行
                                ret = future.getOrDefault(opTimeout.get(), DEFAULT_RET_VALUE);
                            } else {
                                // 非超时执行
                                ret = doAction(method, args);
                            }

                            if (ret == DEFAULT_RET_VALUE) {
                                // 如果返回了默认占位值，说明操作超时或未执行
                                ret = ReflectUtils.getDefaultValue(method.getReturnType());
                            }
                        }

                        // 保证在同一个线程中的逻辑执行的时候，设置属性也是在同一线程中操作。
                        opAsync.set(false);
                        // Clearing both flags here limits each setting to a single call on the
                        // setting thread; the posted async task runs later on another thread,
                        // where its own flags are unset.
                        opTimeout.set(0L);
                        return ret;
                    }

                    private void enqueuePendingAction(BaseDao dao, Runnable runnable) {
                        List<Runnable> pendingActions;
                        synchronized (asyncActionsMap) {
                            // Lookup and creation are synchronized together so two threads
                            // enqueueing for a new DAO class share one list.
                            pendingActions = asyncActionsMap.get(dao.getClass());
                            if (pendingActions == null) {
                                pendingActions = new ArrayList<>();
                                asyncActionsMap.put(dao.getClass(), pendingActions);
                            }
                        }
                        synchronized (pendingActions) {
                            pendingActions.add(runnable);
                        }
                    }
                    private void executePendingActions(BaseDao dao) {
                        List<Runnable> pendingActions;
                        pendingActions = asyncActionsMap.get(dao.getClass());
                        if (pendingActions != null) {
                            synchronized (pendingActions) {
                                // Runs on whichever thread calls this: the database executor for
                                // async drains, or the caller for synchronous calls. Holding the
                                // list lock makes concurrent enqueues wait until the drain
                                // finishes and the list is cleared.
                                for (Runnable runnable: pendingActions) {
                                    runnable.run();
                                }
                                pendingActions.clear();
                            }
                        }
                    }

                    private Object doAction(final Method method, final Object[] args) {
                        long startTime = SystemClock.uptimeMillis();
                        Object ret;
                        // Below Lollipop the call runs on the isolate thread, but only when more
                        // than 100 MiB is free; otherwise it is skipped and treated as not
                        // completed.
                        if (shouldExecuteOnIsolateThread()) {
                            if (!isSystemMemoryExceededThreshold()) {
                                ret = DEFAULT_RET_VALUE;
                            } else {
                                final FutureTaskCompat future = new FutureTaskCompat();
                                isolateExecutor.get().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        future.set(execMethod(method, args, 0));
                                    }
                                });
                                // 等待事务执行完成，或者超时
                                ret = future.getOrDefault(10000, DEFAULT_RET_VALUE);
                            }

                            // A skipped call, or one that exceeds the 10-second wait, disables the
                            // database for the rest of this proxy's lifetime.
                            if (ret == DEFAULT_RET_VALUE) {
                                // 操作未完成：数据库本地文件可能出现问题，从此不再处理数据库的操作
                                isDbDisable = true;
                            }
                        } else {
                            ret = execMethod(method, args, 0);
                        }

                        // Timing covers waiting on the isolate thread and any lock retries, but
                        // not time spent queued before doAction starts.
                        long timeCost = SystemClock.uptimeMillis() - startTime;
                        updateOpSummary(timeCost);
                        if (eventListener != null) {
                            if (timeCost > TIME_COST_TRACK_THRESHOLD) {
                                eventListener.onDBEvent(new SlowMethodEvent(dao, method.getName(), timeCost));
                            }

                            // Both checks can fire for one call: for example, 3500 ms exceeds both
                            // 300 and 3000, producing a SlowMethodEvent and a DBErrorEvent.
                            if (timeCost > SLOW_OP_EXCEPTION_THRESHOLD) {
                                eventListener.onDBEvent(new DBErrorEvent(new RuntimeException("timeout to do room db option: " + timeCost)));
                            }
                        }
                        return ret;
                    }

                    private void updateOpSummary(long timeCost) {
                        if (timeCost > maxTimeCost) {
                            // 统计最大的耗时
                            maxTimeCost = timeCost;
                        }

                        // Running mean: the old average times the old count, plus the new cost,
                        // divided by the incremented count. For example, an average of 100 over 3
                        // ops plus a 200 ms op gives (300 + 200) / 4 = 125.
                        averageDbTime = (averageDbTime * dbOpCount.get() + timeCost) / dbOpCount.incrementAndGet();
                        if (timeCost > TIME_COST_TRACK_THRESHOLD) {
                            slowOpCount.incrementAndGet();
                        }
                    }

                    private Object execMethod(Method method, Object[] args, int retryIndex) {
                        try {
                            return method.invoke(dao, args);
                        } catch (Throwable throwable) {
                            // Reflection wraps the DAO's exception in InvocationTargetException;
                            // unwrapping it lets the lock check below see the real cause.
                            if (throwable instanceof InvocationTargetException) {
                                InvocationTargetException inx = (InvocationTargetException) throwable;
                                if (inx.getTargetException() != null) {
                                    throwable = inx.getTargetException();
                                }
                            }
                            throwable.printStackTrace();
                            // Locked-database errors are retried immediately, with no delay.
                            // Failures at retryIndex 0, 1 and 2 retry, and a fourth failure at 3
                            // falls through to the error branch.
                            if (throwable instanceof SQLiteDatabaseLockedException && retryIndex < MAX_RETRY_FOR_DB_LOCKED) {
                                dbLockedCount.incrementAndGet();
                                return execMethod(method, args, retryIndex + 1);
                            } else {
                                if (eventListener != null) {
                                    eventListener.onDBEvent(new DBErrorEvent(throwable));
                                }
                                dbOpExceptionCount.incrementAndGet();
                                // Any other failure is swallowed: the caller receives the return
                                // type's default value instead of an exception.
                                return ReflectUtils.getDefaultValue(method.getReturnType());
                            }
                        }
                    }
                    private boolean shouldExecuteOnIsolateThread() {
                        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
                    }
                    /**
                     * 判断数据目录的可用空间是否超过阈值
                     */
                    private boolean isSystemMemoryExceededThreshold() {
                        Long usableSpace = Environment.getDataDirectory().getUsableSpace();
                        return usableSpace > LOW_MEMORY_THRESHOLD;
                    }
                });
    }

    /**
     * Writes a snapshot of the statistics. Each value is read separately, so concurrent calls can
     * leave them slightly out of step with each other, and the average is truncated to whole
     * milliseconds.
     */
    public void dump(PrintWriter printWriter) {
        printWriter.println("------------DaoProxy Summary for: " + dbName + "----------------");
        printWriter.println("Is DB corrupted: " + isDbDisable);
        printWriter.println("Total DB op count: " + dbOpCount.get());
        printWriter.println("Max DB time cost: " + maxTimeCost);
        printWriter.println("Average DB time cost: " + (long) averageDbTime);
        printWriter.println("Slow DB op count: " + slowOpCount.get());
        printWriter.println("DB locked count: " + dbLockedCount.get());
        printWriter.println("-------------DaoProxy Summary end for: " + dbName + "-----------");
    }
}
