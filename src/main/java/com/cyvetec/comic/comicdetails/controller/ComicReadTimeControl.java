/*
 * Measures how long a comic chapter is read, stores each reading span as a local track row, and
 * uploads stored spans in batches. recordReadTime takes the seconds elapsed since the last reset
 * and restarts the timer. On a pool thread it then cleans out stale rows, stores the new span and
 * pushes groups. pushPendingReadDurations pushes whatever is stored without adding a span.
 * getAllReadDurations groups stored rows by upload id, and pushReadDurations sends one group and
 * deletes its rows on success. The two timer fields are the only instance state; every database
 * helper is static.
 */
package com.cyvetec.comic.comicdetails.controller;

import android.app.Activity;
import android.content.ContentValues;
import android.os.SystemClock;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient;
import com.cyvetec.client.library.comic.infinite.utils.DordeRoInfiniteManager;
import com.cyvetec.comic.business.tracker.bean.DordeRoReadDuration;
import com.cyvetec.comic.business.tracker.bean.KKTrack;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.net.NetJsonPartHelper;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.GlobalMemoryCache;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;
import com.cyvetec.library.db.DatabaseController;
import com.cyvetec.library.db.Utils;
import com.cyvetec.library.net.model.NetExecuteResponse;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.storage.db.sqlite.model.KKTrackMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * description: 阅读时间控制器
 */
public class ComicReadTimeControl {

    /**
     * Monotonic start mark used to compute the duration, so changes to the wall clock do not
     * affect it.
     */
    private long startUptime;
    /**
     * Wall-clock start, saved with each span as its start time.
     */
    private long startTime;

    public ComicReadTimeControl() {
        resetTimer();
    }

    public void resetTimer() {
        startUptime = SystemClock.uptimeMillis();
        startTime = System.currentTimeMillis();
    }

    // 强制上报：阅读时长大于0就会有上报行为（至少1s）
    public void saveReadTime(long topicId, long comicId, Activity activity) {
        recordReadTime(topicId, comicId, true, activity);
    }

    /**
     * Returns at once if either id is 0, without resetting the timer, so that time keeps counting
     * toward the next call. Duration is truncated to whole seconds: 1999 ms gives 1 and 999 ms
     * gives 0. A span of 0 is never stored; it only triggers a push of existing groups.
     */
    public void recordReadTime(long topicId, long comicId, boolean forceSave, Activity activity) {
        if (topicId == 0 || comicId == 0) {
            return;
        }

        if (LogUtil.isEnabled) {
            LogUtil.logObjects("CMDReadTime", "topicId: ", topicId, ", comicId: ", comicId);
        }

        // The start values are copied before resetTimer overwrites the fields, because the
        // background task reads them later.
        long topicStartUptime = startUptime;
        long topicStartTime = startTime;
        long duration = TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - topicStartUptime);

        // Reset on the calling thread, so the next chapter's span starts now rather than when the
        // task runs.
        resetTimer();

        // Database access and the blocking network calls run on the pool thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                IKKAccountDataProvider accountService = ARouter.getInstance().navigation(IKKAccountDataProvider.class);

                // Without the account service nothing is cleaned, stored or pushed, and this span
                // is lost because the timer was already reset.
                if (accountService == null) {
                    return;
                }

                boolean isLogin = accountService.isLoggedIn();
                long userId = accountService.getUserId();

                // 删除超过3天的未上传时长
                deleteReadDurations(isLogin, userId);

                if (LogUtil.isEnabled) {
                    LogUtil.logObjects("CMDReadTime", "pushReadTime, duration: ", duration);
                }

                if (duration < 1) {
                    // With false, pushAllReadDurations drops the group keyed 0, so only groups
                    // that already carry an upload id are retried.
                    pushAllReadDurations(false);

                    if (LogUtil.isEnabled) {
                        LogUtil.logTagged("CMDReadTime", "pushReadTime, duration < 1秒，只作上报操作，不作本地保存");
                    }

                    return;
                }

                // A new span is stored with upload id 0, which puts it in the group of spans that
                // have never been sent.
                DordeRoReadDuration pvtOne = new DordeRoReadDuration();
                pvtOne.trackKey = "comic_read_duration";
                pvtOne.isSingle = false;
                pvtOne.setUid(String.valueOf(accountService.getUserId()));
                pvtOne.setUploadId(0);
                pvtOne.setTopicId(topicId);
                pvtOne.setComicId(comicId);
                pvtOne.setStartTime(topicStartTime);
                pvtOne.setTriggerPage(NewUserAwardPrePageManger.resolvePageName(activity));
                pvtOne.setDuration(duration);

                DatabaseController controller = getDatabaseController();
                if (controller != null)
                    controller.insert(KKTrack.class, pvtOne);

                // Re-reads all stored spans, including the one just inserted, grouped by upload
                // id.
                HashMap<Long, ArrayList<DordeRoReadDuration>> map = getAllReadDurations();

                for (Long shouldUploadId : map.keySet()) {
                    if (shouldUploadId == null) {
                        continue;
                    }

                    ArrayList<DordeRoReadDuration> array = map.get(shouldUploadId);

                    // Groups with a positive upload id are retried at once; the others wait until
                    // their summed seconds reach the cloud limit.
                    if (shouldUploadId > 0) {
                        pushReadDurations(shouldUploadId, array);
                    } else {
                        ICloudConfigService cloudConfigService = ARouter.getInstance().navigation(ICloudConfigService.class);

                        if (cloudConfigService == null) {
                            continue;
                        }

                        // Limit in seconds; 600 when the config has no value.
                        final int maxReadDuration = cloudConfigService.getInt("max_comic_read_duration", 600);

                        int duration = 0;
                        for (DordeRoReadDuration item : array) {
                            if (item == null) {
                                continue;
                            }

                            duration += item.getDuration();
                        }

                        // Example: stored spans of 200 and 300 seconds sum to 500, which is below
                        // 600, so the group waits unless forceSave is true, as it is when called
                        // from saveReadTime.
                        if (duration < maxReadDuration && !forceSave) {
                            continue;
                        }

                        pushReadDurations(shouldUploadId, array);
                    }
                }
            }
        });
    }

    /**
     * When isLogin is false, the group keyed 0L is removed, leaving only groups with an assigned
     * upload id.
     */
    private static void pushAllReadDurations(boolean isLogin) {
        HashMap<Long, ArrayList<DordeRoReadDuration>> map = getAllReadDurations();

        if (map.isEmpty()) {
            if (LogUtil.isEnabled) {
                LogUtil.logTagged("CMDReadTime", "");
            }

            return;
        }

        if (!isLogin) {
            // 删除uploadId为0的那些数据
            map.remove(0L);
        }

        if (LogUtil.isEnabled) {
            LogUtil.logTagged("CMDReadTime", "pushAll, 开始上报---------------");
        }

        for (Long shouldUploadId : map.keySet()) {
            if (shouldUploadId == null) {
                continue;
            }

            pushReadDurations(shouldUploadId, map.get(shouldUploadId));
        }
    }

    /**
     * Runs the request with execute(), which blocks, so both callers invoke it only from pool
     * threads. Upload id 0 marks a group that was never sent; it gets the current time as its id
     * for this request.
     */
    private static void pushReadDurations(long uploadId, ArrayList<DordeRoReadDuration> durations) {
        // 境外版本不上报
        if (BuildConfigServiceUtil.isAbroad()) {
            return;
        }

        if (durations == null) {
            if (LogUtil.isEnabled) {
                LogUtil.logTagged("CMDReadTime", "push, durations is null.");
            }
            return;
        }

        boolean isNewUploadId = uploadId == 0;

        if (isNewUploadId) {
            uploadId = System.currentTimeMillis();
        }

        String json = GsonUtil.toJsonLegacy(durations);

        // The whole group is sent as one JSON array body.
        NetExecuteResponse response = DordeRoInfiniteAPIRestClient.INSTANCE.pushComicReadDuration(uploadId, NetJsonPartHelper.Companion.createJsonBody(json), System.currentTimeMillis()).execute();

        boolean isSuccess = response.isSuccess();

        if (LogUtil.isEnabled) {
            LogUtil.logObjects("CMDReadTime", "push, internalCode： ", response.getStatusCode());
        }

        if (isSuccess) {
            // 删除上报数据
            long uploadIdForDelete = isNewUploadId ? 0L : uploadId;

            String spec = Utils.and(Utils.equal("track_key"), Utils.equal(""));

            String[] args = new String[]{"comic_read_duration", String.valueOf(uploadIdForDelete)};

            DatabaseController controller = getDatabaseController();
            if (controller != null)
                controller.delete(KKTrack.class, spec, args);

            if (LogUtil.isEnabled) {
                LogUtil.logTagged("CMDReadTime", "push, 删掉上报成功的阅读时长");
            }

            uploadId = uploadIdForDelete;
        } else if (isNewUploadId) {
            String spec = Utils.and(Utils.equal("track_key"), Utils.equal(""));

            String[] args = new String[]{"comic_read_duration", String.valueOf(0L)};

            // Writes the current time into the rows matched with argument 0; the log below
            // describes this as turning them into old data for the next push.
            ContentValues values = new ContentValues();
            values.put("", System.currentTimeMillis());

            DatabaseController controller = getDatabaseController();
            if (controller != null)
                controller.update(KKTrack.class, values, spec, args);

            if (LogUtil.isEnabled) {
                LogUtil.logTagged("CMDReadTime", "push, 对于上传失败的，将其置为老数据，便于下次上报");
            }
        }

        if (LogUtil.isEnabled) {
            LogUtil.logObjects("CMDReadTime", "push，上报完成，success：", isSuccess, ", isNew: ", isNewUploadId, ", uploadId: ", uploadId, ", json: ", json);
        }
    }

    /**
     * Single access point for the track database; every caller skips its write when this returns
     * null.
     */
    private static DatabaseController getDatabaseController() {
        return KKMHDBManager.getInstance();
    }

    /**
     * Null rows are skipped; with no rows the result is an empty map, never null.
     */
    private static HashMap<Long, ArrayList<DordeRoReadDuration>> getAllReadDurations() {
        HashMap<Long, ArrayList<DordeRoReadDuration>> map = new HashMap<>();

        List<DordeRoReadDuration> listDurations = KKTrackMode.queryTracks("comic_read_duration", DordeRoReadDuration.class);
        if (listDurations != null) {
            for (DordeRoReadDuration item : listDurations) {
                if (item == null) {
                    continue;
                }
                ArrayList<DordeRoReadDuration> array = map.get(item.getUploadId());
                if (array == null) {
                    array = new ArrayList<>();
                    map.put(item.getUploadId(), array);
                }
                array.add(item);
            }
        }

        if (LogUtil.isEnabled) {
            LogUtil.logObjects("CMDReadTime", "getAllReadDuration, resultMap: ", map);
        }

        return map;
    }

    // 将待上报列表上报
    public static void pushPendingReadDurations() {
        // One-shot flag: if it is set, it is cleared and this push is skipped, so only the next
        // call uploads.
        if (GlobalMemoryCache.getInstance().getBoolean("key_comic_read_duration_no_upload")) {
            GlobalMemoryCache.getInstance().remove("key_comic_read_duration_no_upload");
            return;
        }

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean isLogin = DordeRoInfiniteManager.INSTANCE.isLoggedIn();
                long userId = Long.valueOf(DordeRoInfiniteManager.INSTANCE.getUserId());

                // 删除超过3天的未上传时长
                deleteReadDurations(isLogin, userId);

                // Passing true keeps the group keyed 0, so never-sent spans are uploaded here
                // whatever their total.
                pushAllReadDurations(true);

                if (LogUtil.isEnabled) {
                    LogUtil.logTagged("CMDReadTime", "");
                }
            }
        });
    }

    private static void deleteReadDurations(boolean isLogin, long userId) {
        String spec;
        String[] args;

        if (isLogin) {
            // For a logged-in user the bound values are -1 and the current user id; no time limit
            // applies in this branch.
            spec = Utils.and(Utils.equal("track_key"), Utils.greater(""), Utils.unequal(""));

            args = new String[]{"comic_read_duration", String.valueOf(-1), String.valueOf(userId)};
        } else {
            spec = Utils.and(Utils.equal("track_key"), Utils.equal(""), Utils.less("create_time"));
            // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms; rows whose create_time is before now minus
            // that are removed.
            long deadLine = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L;

            args = new String[]{"comic_read_duration", String.valueOf(-1), String.valueOf(deadLine)};
        }

        DatabaseController controller = getDatabaseController();
        if (controller != null)
            controller.delete(KKTrack.class, spec, args);
    }
}
