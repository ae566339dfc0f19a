/*
 * Tracks one cache task per day key, holding its status, counts, path, retry count, progress and
 * URL, and reads and writes it through the shared KKMHDBManager. Lookups and saves match the time
 * column against toDayKey of a timestamp instead of the raw value, so callers pass any time and
 * the key is derived here. isFinishedAsync runs its lookup through the manager's execute and
 * reports the result with KKMHDBManager.doCallback.
 */
package com.cyvetec.storage.db.sqlite.model;

import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.db.DaoCallback;
import com.cyvetec.library.db.Utils;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;

public class CacheTaskModel {
    private long time;
    private int status;
    private int totalCount;
    private String path;
    private int retryCount;
    private float progress;
    private String url;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // status 4 and 5 are the end states of a task
    public boolean isFinished() {
        return getStatus() == 4 || getStatus() == 5;
    }

    public static CacheTaskModel findByTime(long time) {
        long key = toDayKey(time);
        // Returns what the manager's query yields for the row whose time equals the day key.
        // isFinishedAsync treats a null result as not finished.
        return KKMHDBManager.getInstance().query(CacheTaskModel.class, Utils.equal("time"), new String[]{String.valueOf(key)});
    }

    public static void isFinishedAsync(final long time, final DaoCallback<Boolean> callback) {
        KKMHDBManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CacheTaskModel model = findByTime(time);
                // This is the same status test as isFinished, with a missing row counting as
                // false.
                boolean isFinish = model != null && (model.getStatus() == 4 || model.getStatus() == 5);
                KKMHDBManager.doCallback(callback, isFinish);
            }
        });
    }

    public static void saveOrUpdate(CacheTaskModel model) {
        // A null model or a zero time is ignored, so no row is written for it.
        if (model == null || model.getTime() == 0) {
            return;
        }

        long dayKey = toDayKey(model.getTime());
        // The write is keyed by the day key, so a later save whose time maps to the same key
        // targets the same row.
        KKMHDBManager.getInstance().insertOrUpdate(model, Utils.equal("time"), new String[]{String.valueOf(dayKey)}, null);
    }

    /**
     * Both delete methods clear every CacheTaskModel row; this one goes through the manager's
     * async variant.
     */
    public static void deleteAllAsync() {
        KKMHDBManager.getInstance().deleteAllAsync(CacheTaskModel.class);
    }

    public static void deleteAll() {
        KKMHDBManager.getInstance().deleteAll(CacheTaskModel.class);
    }

    public static long toDayKey(long time) {
        return DateUtil.startOfDay(time);
    }
}
