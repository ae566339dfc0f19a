/*
 * Holds one duration record (upload id, duration, start time, topic id, comic id, trigger page and
 * uid) on top of KKTrack's numbered slots. Each named setter stores its value locally and also in
 * a fixed slot. Each overridden slot setter does the reverse, so both copies stay equal whichever
 * path a caller uses. The mapping is uploadId to C21, duration to C22, startTime to C23, topicId
 * to C24, comicId to C25, uid to C1 and triggerPage to C18.
 */
package com.cyvetec.comic.business.tracker.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DordeRoReadDuration extends KKTrack {

    @Expose(deserialize = false, serialize = false)
    private long uploadId;
    @SerializedName("duration")
    private long duration;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("topic_id")
    private long topicId;
    @SerializedName("comic_id")
    private long comicId;
    @SerializedName("trigger_page")
    private String triggerPage;
    @Expose(deserialize = false, serialize = false)
    private String uid;

    public DordeRoReadDuration() {
        // isSingle is inherited from KKTrack, and every instance of this type starts with it set
        // to false.
        isSingle = false;
    }

    public long getUploadId() {
        return this.uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
        // Calls super directly, so the slot is written without going back through the override
        // below.
        super.setC21(uploadId);
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        super.setC22(duration);
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        super.setC23(startTime);
    }

    public long getTopicId() {
        return this.topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
        super.setC24(topicId);
    }

    public long getComicId() {
        return this.comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
        super.setC25(comicId);
    }

    @Override
    public void setC21(long uploadId) {
        // Each slot setter calls KKTrack first and then mirrors the value into the named field,
        // e.g. setC24(42) leaves both the C24 slot and topicId at 42.
        super.setC21(uploadId);
        this.uploadId = uploadId;
    }

    @Override
    public void setC22(long duration) {
        super.setC22(duration);
        this.duration = duration;
    }

    @Override
    public void setC23(long startTime) {
        super.setC23(startTime);
        this.startTime = startTime;
    }

    @Override
    public void setC24(long topicId) {
        super.setC24(topicId);
        this.topicId = topicId;
    }

    @Override
    public void setC25(long comicId) {
        super.setC25(comicId);
        this.comicId = comicId;
    }

    @Override
    public void setC1(String uid) {
        super.setC1(uid);
        this.uid = uid;
    }

    @Override
    public void setC18(String triggerPage) {
        super.setC18(triggerPage);
        this.triggerPage = triggerPage;
    }

    public String getTriggerPage() {
        return triggerPage;
    }

    public void setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
        // Unlike the other named setters, this one goes through the override of setC18, which
        // writes triggerPage a second time before reaching super.
        setC18(triggerPage);
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        super.setC1(uid);
    }

    @Override
    public String toString() {
        return "DordeRoReadDuration{" +
                "uploadId=" + uploadId +
                ", id=" + id +
                ", duration=" + duration +
                ", startTime=" + startTime +
                ", trackKey=\'" + trackKey + '\'' +
                ", topicId=" + topicId +
                ", isSingle=" + isSingle +
                ", comicId=" + comicId +
                ", triggerPage=" + triggerPage +
                ", uid=\'" + uid + '\'' +
                ", status=" + status +
                '}';
    }
}
