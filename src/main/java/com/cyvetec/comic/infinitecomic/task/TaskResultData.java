/*
 * Collects the responses of one comic's parallel requests (detail, comments, recommendations,
 * recommended feed) into one object. When built with a task count, each finished request calls
 * countDown. After that many calls the internal TaskCounter invokes notifyResult, which passes
 * this object to the registered TaskResultCallback. The callback must be set before the last
 * countDown, or that result is never delivered.
 */
package com.cyvetec.comic.infinitecomic.task;

import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.ComicRecommendResponse;
import com.cyvetec.community.bean.local.KUniversalModelsResponse;
import com.cyvetec.library.base.utils.GsonUtil;

/**
 * 单个任务的结果数据
 */

public class TaskResultData {
    public static final String TAG = "TaskResultData";
    //漫画ID
    private long comicId;
    //请求返回的详情数据
    private ComicDetailResponse detailResponse;

    //请求返回的评论列表数据
    private ComicCommentFloorsResponse commentFloorsResponse;
    //请求返回的推荐列表数据
    private ComicRecommendResponse recommendResponse;
    //请求返回的推荐Feed列表数据
    private KUniversalModelsResponse recPostFeedResponse;

    private TaskCounter counter;
    private TaskResultCallback callback;

    /**
     * No counter is created here, so countDown does nothing and notifyResult only runs when called
     * directly. isCounterDone needs the counter from the other constructor.
     */
    public TaskResultData(long comicId) {
        this.comicId = comicId;
    }

    /**
     * 创建任务结果
     *
     * @param size     任务数量
     */
    public TaskResultData(int size, long comicId) {
        this.comicId = comicId;
        // The counter is given comicId as its value, but the callback ignores it. notifyResult
        // reports the comicId current at that moment, which setDetailResponse may have replaced.
        counter = new TaskCounter(size, comicId);
        counter.setCallback(new TaskCounterCallback() {
            @Override
            public void onCountFinished(long value) {
                notifyResult();
            }
        });
    }

    /**
     * 任务完成通知
     */
    public void notifyResult() {
        // With no callback registered, finishing the count has no effect.
        if (callback != null) {
            callback.onResult(comicId, this);
        }
    }

    /**
     * 获取评论数据
     */
    public ComicCommentFloorsResponse getCommentFloorsResponse() {
        return commentFloorsResponse;
    }

    public void setCommentFloorsResponse(ComicCommentFloorsResponse commentResponse) {
        this.commentFloorsResponse = commentResponse;
    }

    /**
     * 获取详情
     */
    public ComicDetailResponse getDetailResponse() {
        return detailResponse;
    }

    /**
     * Sets the detail and, when it is not null, overwrites comicId with the ID from the response.
     * Later getComicId calls and the notifyResult report use that ID.
     */
    public void setDetailResponse(ComicDetailResponse detailResponse) {
        //请求详情后，以返回的数据中的ID为准
        this.detailResponse = detailResponse;
        if (detailResponse != null) {
            comicId = detailResponse.getComicId();
        }
    }

    /**
     * 设置推荐列表
     */
    public void setRecommendResponse(ComicRecommendResponse response) {
        recommendResponse = response;
    }

    public ComicRecommendResponse getRecommendResponse() {
        return recommendResponse;
    }

    /**
     * 上一话和下一话的ID取自详情数据，没有详情数据时返回-1
     */
    public long getPreviousComicId() {
        return detailResponse == null ? -1L : detailResponse.getPrevious_comic_id();
    }

    public long getNextComicId() {
        return detailResponse == null ? -1L : detailResponse.getNext_comic_id();
    }

    public long getComicId() {
        return comicId;
    }

    public long getTopicId() {
        // Like the previous and next IDs, this falls back to -1 when no detail has arrived, so
        // callers must check for -1 before use.
        return detailResponse == null ? -1 : detailResponse.getTopicId();
    }

    public KUniversalModelsResponse getRecPostFeedResponse() {
        return recPostFeedResponse;
    }

    public void setRecPostFeedResponse(KUniversalModelsResponse data) {
        this.recPostFeedResponse = data;
    }

    /**
     * Call once per finished request, on success or failure alike. Too few calls and the result is
     * never reported; too many push the count below zero, and isCounterDone then returns false.
     */
    public void countDown() {
        if (counter == null) {
            return;
        }
        counter.decrement();
    }

    /**
     * Marks only the detail response; without a detail the flag is dropped, so call it after
     * setDetailResponse.
     */
    public void setFromCache(boolean fromCache) {
        if (detailResponse != null) {
            detailResponse.setFromCache(fromCache);
        }
    }

    public void setCallback(TaskResultCallback callback) {
        this.callback = callback;
    }

    public boolean isCounterDone() {
        return counter.isDone();
    }

    @Override
    public String toString() {
        return "TaskResultData{" +
                "comicId=" + comicId +
                ", comicDetailResponse=" + GsonUtil.toJsonLegacy(detailResponse) +
                ", commentFloorsResponse=" + GsonUtil.toJsonLegacy(commentFloorsResponse) +
                ", comicRecPostFeedResponse=" + GsonUtil.toJsonLegacy(recPostFeedResponse) +
                '}';
    }
}
