/*
 * Sends database work to a thread pool shared with com.cyvetec.library.db.DatabaseExecutor and
 * brings results back to the main thread. Each of the four submit methods hands its runnable
 * straight to that pool, and a DaoRunnable splits its job into query() on a pool thread and
 * onResult plus an optional DAOCallBack on the main thread.
 */
package com.cyvetec.library.businessbase.storage.db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvetec.library.base.Global;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 数据库线程管理
 *
 */
@Deprecated
public class DatabaseExecutor {

    /**
     * Shares the pool owned by com.cyvetec.library.db.DatabaseExecutor, so work queued here and
     * there runs on the same threads.
     */
    private static final ThreadPoolExecutor executor = com.cyvetec.library.db.DatabaseExecutor.getExecutor();
    /**
     * Bound to the main looper, so DaoRunnable results reach onResult and the callback on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Context context = Global.getApplication();

    public static final ThreadPoolExecutor getExecutor(){
        return  executor;
    }

    public static void execute(Runnable runnable){
        executor.execute(runnable);
    }

    public static void executeDao(DaoRunnable<?> runnable){
        executor.execute(runnable);
    }

    /**
     * Runs on the pool exactly like execute; nothing is posted to the main thread.
     */
    public static void post(Runnable runnable){
        executor.execute(runnable);
    }
    public static void postDao(DaoRunnable<?> runnable){
        executor.execute(runnable);
    }

    public static abstract class DaoRunnable<T> implements Runnable{

        private DAOCallBack<T> callback;

        public DaoRunnable(DAOCallBack<T> callback){
            this.callback = callback;

        }

        public void onResult(T t){

        };

        public abstract T query();

        @Override
        public final void run() {
            // Runs on the pool thread; its result, null included, is posted to the main thread,
            // and if query throws nothing is posted.
            final T t = query();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onResult(t);
                    // A null callback is allowed; only the onResult override then sees the result.
                    if (callback != null){
                        callback.onResult(t);
                    }
                }
            });
        }
    }

    /**
     * Interface for Database callback
     *
     * @param <T>
     */
    public interface DAOCallBack<T> {
        void onResult(T result);
    }
}
