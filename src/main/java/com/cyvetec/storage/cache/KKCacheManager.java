/*
 * Coordinates cache download tasks, keyed by integer id, and clears all cached app data. The
 * task-control methods are synchronized on the singleton. Each one looks up a task in the tasks
 * map and forwards pause, resume or cancel to it. A task reports back through progressListener,
 * which adds to one shared float and passes the total to weakly held UIListeners. A change away
 * from Wi-Fi pauses the task stored under key 0, and clearCache cancels that same task before it
 * wipes the image, crash-log, database and file caches.
 */
package com.cyvetec.storage.cache;

import com.dordero.asia.fareast.R;
import com.cyvetec.KKMHApp;
import com.cyvetec.app.KKFileSystem;
import com.cyvetec.comic.business.logs.CrashHandleManager;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.library.account.api.model.AuthorModel;
import com.cyvetec.library.base.manager.net.NetWorkChangeInfo;
import com.cyvetec.library.base.manager.net.NetworkChangedListener;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.ThreadExecutors;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.storage.db.sqlite.model.CacheTaskModel;
import com.cyvetec.storage.db.sqlite.model.ComicBriefModel;
import com.cyvetec.storage.db.sqlite.model.ComicModel;
import com.cyvetec.storage.db.sqlite.model.TopicModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ThreadPoolExecutor;

public class KKCacheManager implements NetworkChangedListener {
    private static KKCacheManager sInstance;
    /**
     * This pool has a single thread, so queued database work runs one item at a time in the order
     * it was submitted; cancelTask removes a cancelled task from this queue.
     */
    private static ThreadPoolExecutor sDatabaseExecutor = ThreadExecutors.newThreadPool(1, "DatabaseExecutor");
    private Map<Integer, CacheTask> tasks;
    private float progress = 0.0f;
    /**
     * Listeners are held through weak references, so registering a UI component does not keep it
     * alive; references that have been cleared are skipped during notification.
     */
    private CopyOnWriteArraySet<WeakReference<UIListener>> uiListeners;
    private static final String TAG = "KKCacheManager";

    private KKCacheManager() {
        if (tasks == null) {
            tasks = new HashMap<>();
        }
    }

    /**
     * Every call locks the class object before checking the field, so the instance can be created
     * only once even when several threads call at the same time.
     */
    public static KKCacheManager getInstance() {
        synchronized (KKCacheManager.class) {
            if (sInstance == null) {
                synchronized (KKCacheManager.class) {
                    sInstance = new KKCacheManager();
                    return sInstance;
                }
            }
            return sInstance;
        }
    }

    public interface UIListener {
        void onProgress(int taskStatus, int taskId, int progress);
    }


    /**
     * Only a change that is not Wi-Fi reaches the pause call, which targets the task under key 0
     * and passes network=true so that the mobile-network toast can be shown.
     */
    @Override
    public void onNetworkChanged(NetWorkChangeInfo info) {
        if (info.isWifi()) {
            return;
        }
        getInstance().pauseTask(0, true);
    }

    private synchronized void resumeTask(int taskId) {
        if (tasks == null) {
            return;
        }

        CacheTask task = tasks.get(taskId);

        // A missing task is not ignored silently: listeners are told with status 3, task id -2 and
        // progress 0.
        if (task == null) {
            notifyProgress(3, -2, 0);
            return;
        }

        task.resumeCustomer();
    }

    private synchronized void cancelTask(int taskId) {
        if (tasks == null) {
            return;
        }
        CacheTask task = tasks.get(taskId);

        if (task == null) {
            return;
        }

        // The task is cancelled first, then removed from the map and from the executor queue, so
        // it can no longer be looked up and cannot start later if it was still waiting in
        // sDatabaseExecutor.
        task.cancel();
        tasks.remove(task.getTaskId());
        sDatabaseExecutor.remove(task);
    }

    public synchronized void pauseTask(int taskId, boolean network) {
        if (tasks == null) {
            return;
        }
        CacheTask task = tasks.get(taskId);

        if (task == null) {
            return;
        }

        // Only a task whose status is 1 is paused; with any other status the task is left as it is
        // and no toast is shown.
        if (task.getStatus() == 1) {
            task.pauseCustomer();
            // The toast appears only when all three hold: the pause came from a network change,
            // the task is set to download over Wi-Fi only, and a mobile connection is recorded.
            if (network && "WIFI".equals(task.getDownloadType())
                    && NetworkUtil.isMobileConnectedRecorded()) {
                UIUtil.showToastResId(KKMHApp.getInstance(), R.string.toast_pause_cache_mobile_network);
            }
        }
    }

    private void notifyProgress(int taskStatus, int taskId, int progress) {
        if (uiListeners == null || uiListeners.size() == 0) {
            return;
        }
        for (WeakReference<UIListener> listenerWeak : uiListeners) {
            UIListener l = listenerWeak.get();
            if (l == null) {
                continue;
            }
            l.onProgress(taskStatus, taskId, progress);
        }
    }


    /**
     * Statuses 3 and 4 cancel the task under key 0 before listeners are notified. Each callback
     * adds its value to the running total rather than replacing it: callbacks of 10.5 and then
     * 20.7 send listeners 10 and then 31, because the cast to int drops the fraction of 31.2.
     */
    private CacheTask.TaskProgressListener progressListener = new CacheTask.TaskProgressListener() {
        @Override
        public void onProgress(int status, int taskId, float progress) {
            if (status == 3 || status == 4) {
                cancelTask(0);
            }
            KKCacheManager.this.progress += progress;
            notifyProgress(status, taskId, (int) KKCacheManager.this.progress);

        }
    };


    /**
     * The task is cancelled first so that it stops working while its data is deleted; the database
     * deletes are asynchronous, so the success toast can appear before they finish.
     */
    public void clearCache() {
        cancelTask(0);
        FrescoImageHelper.cleanCache();
        CrashHandleManager.getInstance().deleteCrashLogs();
        KKMHDBManager.getInstance().deleteAllAsync(ComicModel.class);
        KKMHDBManager.getInstance().deleteAllAsync(ComicBriefModel.class);
        KKMHDBManager.getInstance().deleteAllAsync(TopicModel.class);
        AuthorModel.deleteAllAsync();
        CacheTaskModel.deleteAllAsync();
        KKFileSystem.INSTANCE.clearCacheDir();
        UIUtil.showToastWithDefaultDuration(KKMHApp.getInstance(), UIUtil.getStringById(R.string.clear_cache_sucess));
    }

    /**
     * Lets code in the same package start the total again from zero; otherwise progressListener
     * keeps adding to the previous total.
     */
    void resetProgress() {
        progress = 0.0f;
    }

    /**
     * Returns the one shared total whatever taskId is passed.
     */
    public float getProgress(int taskId) {
        return progress;
    }
}
