/*
 * Runs one caching pass for followed topics. run reloads any saved record for its start time,
 * resets its queues, rewrites the stored state through CacheTaskModel and requests followed topics
 * with topicId 0. From the response it keeps topics whose first comic is dated today. It takes up
 * to two comics from each kept topic into the comics list and, unless the id appears in the saved
 * id list, into comicQueue, then saves the trimmed response to JsonSD. Status and progress changes
 * go through synchronized helpers that persist state and report to the listener.
 */
package com.cyvetec.storage.cache;

import android.text.TextUtils;

import com.dordero.asia.fareast.R;
import com.cyvetec.KKMHApp;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.net.ComicInterface;
import com.cyvetec.comic.rest.model.API.AttentionTopicResponse;
import com.cyvetec.comic.rest.model.AttentionTopic;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.structure.KKQueue;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.exception.NetExceptionType;
import com.cyvetec.storage.db.sqlite.model.CacheTaskModel;
import com.cyvetec.storage.file.JsonSD;

import java.util.ArrayList;
import java.util.List;

public class CacheTask implements Runnable{
    public static final String TAG = CacheTask.class.getSimpleName();
    private String name;
    private List<ComicInfo> comics;

    public int getTotalCount() {
        return totalCount;
    }

    private int totalCount;
    /**
     * Values set here are 0 (initial), 1 (running) and 3 (failed). saveTaskState also handles 2
     * and 4 specially.
     */
    private int status = 0;
    private int taskId;
    private String downloadType;
    private ComicCustomer customer;
    private TaskProgressListener progressListener;
    /**
     * Acts as the key of the saved record: runTask looks the record up by this time before
     * replacing it with the current time.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Comics waiting to be cached; runTask clears it and the topic response fills it.
     */
    private KKQueue<ComicInfo> comicQueue = new KKQueue<>();
    private KKQueue<CacheImageInfo[]> imageArrayQueue = new KKQueue<>();
    private KKQueue<CacheImageInfo> imageQueue = new KKQueue<>();
    /**
     * Comic ids parsed from a saved record's url field; comics whose ids are listed here are kept
     * out of comicQueue.
     */
    private String [] attentionIds = null;

    //获取当前状态
    public int getStatus() {
        return status;
    }

    //获取名称
    public String getName() {
        return name;
    }

    //设定名称
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        runTask();
    }

    /**
     * 执行任务
     */
    private void runTask() {
        // Looks up by the previous startTime, which on the first run is the construction time.
        CacheTaskModel oldModel = CacheTaskModel.findByTime(startTime);
        if (oldModel != null && oldModel.isFinished()) {
            return;//如果任务已完成则不重复做任务
        } else if (oldModel != null && !TextUtils.isEmpty(oldModel.getUrl())) {
            // The url column holds the JSON array of comic ids that saveTaskState writes when the
            // status is 4.
            attentionIds = GsonUtil.fromJsonLegacy(oldModel.getUrl(), String[].class);
        } else {
            attentionIds = null;
        }

        // Updated only after the lookup, because the lookup needs the old time; every later save
        // is keyed on the new one.
        startTime = System.currentTimeMillis();//更新任务时间
        downloadType = NetworkUtil.getRecordedNetworkType();
        saveTaskState(status);
        resetQueues();
        // Removes every stored record, including those of older tasks; updateStatus then writes a
        // new record for the new start time.
        CacheTaskModel.deleteAll();

        updateStatus(1);
        // Reports type 1 with total 10000 and progress 0 before any network work starts.
        notifyProgress(1, 10000, 0);
        fetchAttentionTopics(0);//拉取新数据
    }

    public void pauseCustomer() {
        if (customer != null) {
            customer.pause();
        }
    }

    public void resumeCustomer() {
        if (customer != null) {
            customer.resume();
        }
    }

    /**
     * Stops the task for good: its customer is cancelled and no more progress is reported.
     */
    public void cancel() {
        clearProgressListener();
        if (customer != null) {
            customer.cancel();
        }
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * The network type recorded when the task last started ("WIFI", "Mobile", ...).
     */
    public String getDownloadType() {
        return downloadType;
    }

    //任务失败
    private void markFailed() {
        // A failure reports type 3 with total -2 before the status is persisted as 3.
        resetQueues();
        notifyProgress(3, -2, 0);
        updateStatus(3);
    }

    /**
     * Builds a new record keyed on startTime. Example: with status 4 and comics holding ids 7 and
     * 9, url becomes a pretty-printed JSON array of the strings "7" and "9", which a later runTask
     * reads back into attentionIds. For other statuses url is null, and status 2 also stores a
     * retry count of 10000 and the cache manager's progress.
     */
    private void saveTaskState(int status) {
        String url = null;
        if (status == 4 && comics != null) {
            String[] ids = new String[comics.size()];
            for (int i = 0; i < comics.size(); i++) {
                ids[i] = String.valueOf(comics.get(i).getId());
            }
            url = GsonUtil.toPrettyJsonLegacy(ids);
        }
        CacheTaskModel model = new CacheTaskModel();
        model.setTime(startTime);
        model.setTotalCount(0);
        model.setStatus(status);
        model.setUrl(url);
        if (status == 2) {
            model.setRetryCount(10000);
        }
        if (status == 2) {
            model.setProgress(KKCacheManager.getInstance().getProgress(0));
        }
        CacheTaskModel.saveOrUpdate(model);
    }

    public interface TaskProgressListener {
        void onProgress(int type, int total, float progress);
    }

    public void clearProgressListener() {
        this.progressListener = null;
    }

    /**
     * Shares the task's lock with notifyProgress. The field changes before the record is written.
     */
    private synchronized void updateStatus(int status) {
        this.status = status;
        saveTaskState(status);
    }

    /**
     * Does nothing once clearProgressListener has run, which is how cancel stops reporting.
     */
    private synchronized void notifyProgress(int type, int total, float progress) {
        if (progressListener != null) {
            progressListener.onProgress(type, total, progress);
        }
    }

    /**
     * Creates any missing list or queue first, so clearing never meets null; it also resets the
     * shared progress in KKCacheManager.
     */
    private void resetQueues() {
        if (comics == null) {
            comics = new ArrayList<>();
        }
        comics.clear();
        KKCacheManager.getInstance().resetProgress();
        if (comicQueue == null) {
            comicQueue = new KKQueue<>();
        }
        if (imageArrayQueue == null) {
            imageArrayQueue = new KKQueue<>();
        }
        if (imageQueue == null) {
            imageQueue = new KKQueue<>();
        }

        comicQueue.clear();
        imageArrayQueue.clear();
        imageQueue.clear();
    }

    /**
     * Compares calendar days against startTime, the time the current run began.
     */
    private boolean isSameDate(long time) {
        return DateUtil.isSameDay(startTime, time);
    }

    /**
     * Ids are compared as decimal strings; for example, comic id 42 matches the entry "42". A null
     * or empty list matches nothing.
     */
    private boolean containsAttentionId(long attentionTopicId) {
        if (attentionIds == null || attentionIds.length == 0) {
            return false;
        }
        final String idVar = String.valueOf(attentionTopicId);
        for (String topicId : attentionIds) {
            if (idVar.equals(topicId)) {
                return true;
            }
        }
        return false;
    }

    private void fetchAttentionTopics(final long topicId) {
        if (!AccountManager.isLoggedIn()) {//未登录则跳过下一环节
            finishAttentionCache(0);
            return;
        }
        // Fails when given -1 or when the status is no longer 1, for example after markFailed has
        // set it to 3.
        if (topicId == -1 || status != 1) {
            UIUtil.showToastResId(KKMHApp.getInstance(), R.string.toast_cache_error);
            markFailed();
        } else {
            LogUtil.logTagged(TAG, " addAttentionCache");
            ComicInterface.Companion.getInstance().getAttentionTopic(topicId, 1, DataCategoryManager.getInstance().getCategory()).enqueueWith(new UiCallBack<AttentionTopicResponse>() {
                @Override
                public void onSuccessful(AttentionTopicResponse data) {
                    handleAttentionResponse(data);
                }

                public void handleAttentionResponse(AttentionTopicResponse topicResponse) {
                    List<AttentionTopic> topics = topicResponse.getTopics();
                    List<AttentionTopic> updateTopicList = new ArrayList<>();
                    // Topics are filtered only for the topicId 0 request; any other request saves
                    // an empty topic list.
                    if (topicId == 0 && !Utility.isEmpty(topics)) {
                        for (AttentionTopic topic : topics) {
                            if (topic == null || Utility.isEmpty(topic.comics)) {
                                continue;
                            }
                            //更新时间需要满足为当天的条件
                            if (!isSameDate(topic.comics.get(0).createdAt * 1000L)) {
                                continue;
                            }
                            int i = 0;
                            List<AttentionTopic.Comic> comicList = topic.comics;
                            while(i < 2 && i < comicList.size()) {//更新作品需要满足缓存作品总数该话题小于等于2
                                AttentionTopic.Comic comic = Utility.getOrNull(comicList, i);
                                long comicId;
                                String coverUrl;
                                // Incremented before the null check, so a null entry still uses up
                                // one of the two slots.
                                i++;
                                if (comic == null) {
                                    continue;
                                }
                                comicId = comic.id;
                                coverUrl = comic.coverImageUrl;
                                ComicInfo comicInfo = new ComicInfo(comicId, coverUrl, ComicInfo.CoverLoadType.fresco);
                                // ComicInfo equality is by id, so a comic seen under a second
                                // topic is not added twice.
                                if (comics != null && !comics.contains(comicInfo)) {
                                    comics.add(comicInfo);
                                } else {
                                    LogUtil.logTagged(TAG, " the same comic cache " + comicInfo.getId());
                                }
                                // Ids from a saved record are skipped. Otherwise the queue keeps
                                // one entry per id, and a repeated id only sets that entry's cover
                                // load type to fresco.
                                if (!containsAttentionId(comicInfo.getId())) {//添加id去重
                                    ComicInfo oldComic = comicQueue.findEqual(comicInfo);
                                    if (oldComic == null){
                                        comicQueue.add(comicInfo);
                                    } else if (oldComic.getCoverLoadType() != comicInfo.getCoverLoadType()){
                                        oldComic.setCoverLoadType(ComicInfo.CoverLoadType.fresco);
                                    }
                                }
                            }
                            // A topic is kept once it passes the date check, even if none of its
                            // comics were queued.
                            updateTopicList.add(topic);
                        }
                    }
                    topicResponse.setTopics(updateTopicList);
                    // Persists the response with only the kept topics under the followed-topic
                    // category.
                    JsonSD.save(JsonSD.CATEGORY.FAV_TOPIC, topicResponse);
                    finishAttentionCache(0);
                }

                @Override
                public void onFailure(NetException e) {
                    // For an empty body or an error code, finishAttentionCache runs first; every
                    // failure then ends in markFailed.
                    if (e.getType() == NetExceptionType.EMPTY_BODY || e.getType() == NetExceptionType.CODE_ERROR) {
                        finishAttentionCache(0);
                    }
                    markFailed();
                }
            }, null);
        }
    }

    private void finishAttentionCache(long topicId) {
    }
}
