package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reading progress of one comic: images read of the total, the furthest point reached and when.
 */
public class ComicRead {
    @SerializedName("comic_id")
    private long comicId;
    @SerializedName("topic_id")
    private long topicId;
    /**
     * readCount over totalCount gives the share read, e.g. 15 of 60 is 25 percent.
     */
    @SerializedName("read_count")
    private int readCount;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("read_time")
    private long readTime;
    /**
     * The furthest point, kept apart from readCount, which is the latest point, so going back does
     * not lower it.
     */
    @SerializedName("max_read_count")
    private int maxReadCount;
    @SerializedName("max_read_count_time")
    private long maxReadCountTime;
    /**
     * An int, not a boolean.
     */
    @SerializedName("has_read_topic")
    private int hasReadTopic;
    @SerializedName("converter")
    private boolean converter;
    @SerializedName("trigger_page")
    private String triggerPage;
    /**
     * transient keeps this out of Gson, so it exists only in memory and is never sent or parsed.
     */
    private transient boolean uploadSuccess;

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public int getMaxReadCount() {
        return maxReadCount;
    }

    public void setMaxReadCount(int maxReadCount) {
        this.maxReadCount = maxReadCount;
    }

    public long getMaxReadCountTime() {
        return maxReadCountTime;
    }

    public void setMaxReadCountTime(long maxReadCountTime) {
        this.maxReadCountTime = maxReadCountTime;
    }

    public int getHasReadTopic() {
        return hasReadTopic;
    }

    public void setHasReadTopic(int hasReadTopic) {
        this.hasReadTopic = hasReadTopic;
    }

    public boolean isConverter() {
        return converter;
    }

    public void setConverter(boolean converter) {
        this.converter = converter;
    }

    /**
     * There is no getter; the value only goes out as trigger_page.
     */
    public void setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }
}
