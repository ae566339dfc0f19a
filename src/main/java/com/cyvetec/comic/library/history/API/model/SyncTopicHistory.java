/*
 * Represents one topic's reading history as exchanged with the server. Gson fills it from JSON,
 * Android parcels it between components, and toTopicHistoryModel converts it into a
 * TopicHistoryInfoModel. Four fields carry explicit JSON key names. writeToParcel and the Parcel
 * constructor walk all nineteen fields in one fixed order, and that shared order is the only link
 * between them.
 */
package com.cyvetec.comic.library.history.API.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;
import com.cyvetec.library.base.proguard.IKeepWholeClass;

public class SyncTopicHistory implements Parcelable,IKeepWholeClass {
    private long account_id;
    private long topic_id;
    private String topic_title;
    private String topic_image_url;
    private long comic_id;
    private String comic_title;
    private String latest_comic_title;
    /**
     * read_time and read_image_pos pass unchanged into the model's read time and read position,
     * with no unit or range check here.
     */
    private long read_time;
    private boolean has_read_topic;
    private boolean is_free;
    private boolean is_comic_free;
    private int read_image_pos;
    /**
     * account_id and the created_at, updated_at and deleted_at fields travel through the Parcel,
     * but toTopicHistoryModel does not copy them.
     */
    private long created_at;
    private long updated_at;
    private long deleted_at;
    /**
     * The annotation values fix the JSON keys, so renaming continueReadComicId or
     * maleTopicImageUrl in Java does not change what Gson reads.
     */
    @SerializedName("continue_read_comic_id")
    private long continueReadComicId;
    @SerializedName("comic_read_rate")
    private int comic_read_rate;
    @SerializedName("comic_read_rate_text")
    private String comic_read_rate_text;
    @SerializedName("male_topic_image_url")
    private String maleTopicImageUrl;

    public String getLatest_comic_title() {
        return latest_comic_title;
    }

    public void setLatest_comic_title(String latest_comic_title) {
        this.latest_comic_title = latest_comic_title;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_image_url() {
        return topic_image_url;
    }

    public void setTopic_image_url(String topic_image_url) {
        this.topic_image_url = topic_image_url;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public String getComic_title() {
        return comic_title;
    }

    public void setComic_title(String comic_title) {
        this.comic_title = comic_title;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    public boolean getHas_read_topic() {
        return has_read_topic;
    }

    public void setHas_read_topic(boolean has_read_topic) {
        this.has_read_topic = has_read_topic;
    }

    public boolean is_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public boolean is_comic_free() {
        return is_comic_free;
    }

    public void setIs_comic_free(boolean is_comic_free) {
        this.is_comic_free = is_comic_free;
    }

    public int getRead_image_pos() {
        return read_image_pos;
    }

    public void setRead_image_pos(int read_image_pos) {
        this.read_image_pos = read_image_pos;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public long getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(long deleted_at) {
        this.deleted_at = deleted_at;
    }

    public long getContinueReadComicId() {
        return continueReadComicId;
    }

    public void setContinueReadComicId(long continueReadComicId) {
        this.continueReadComicId = continueReadComicId;
    }

    public int getComic_read_rate() {
        return comic_read_rate;
    }

    public void setComic_read_rate(int comic_read_rate) {
        this.comic_read_rate = comic_read_rate;
    }

    public String getComic_read_rate_text() {
        return comic_read_rate_text;
    }

    public void setComic_read_rate_text(String comic_read_rate_text) {
        this.comic_read_rate_text = comic_read_rate_text;
    }

    public String getMaleTopicImageUrl() {
        return maleTopicImageUrl;
    }

    public void setMaleTopicImageUrl(String maleTopicImageUrl) {
        this.maleTopicImageUrl = maleTopicImageUrl;
    }

    /**
     * Builds a new TopicHistoryInfoModel from this record and takes the account from the accountId
     * argument rather than from this object's account_id. For example, a record with account_id 7
     * passed 42 yields a model with account 42. Strings, including nulls, pass straight through.
     */
    public TopicHistoryInfoModel toTopicHistoryModel(long accountId) {
        TopicHistoryInfoModel infoModel = new TopicHistoryInfoModel();
        infoModel.setAccountId(accountId);
        infoModel.setTopicId(topic_id);
        infoModel.setTopicTitle(topic_title);
        infoModel.setTopicImageUrl(topic_image_url);
        infoModel.setComicId(comic_id);
        infoModel.setComicTitle(comic_title);
        // The names differ between the two classes: latest_comic_title becomes the update comic
        // title, read_image_pos becomes the read position, and has_read_topic becomes setReaded.
        infoModel.setUpdateComicTitle(latest_comic_title);
        infoModel.setReadPosition(read_image_pos);
        infoModel.setReadTime(read_time);
        infoModel.setReaded(has_read_topic);
        infoModel.setFree(is_free);
        infoModel.setComicFree(is_comic_free);
        //补充四个字段
        infoModel.setContinueReadComicId(continueReadComicId);
        // The last four setters copy, one to one, the fields that carry explicit JSON key names.
        infoModel.setComicReadRate(comic_read_rate);
        infoModel.setComicReadRateText(comic_read_rate_text);
        infoModel.setMaleTopicImageUrl(maleTopicImageUrl);
        return infoModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.account_id);
        dest.writeLong(this.topic_id);
        dest.writeString(this.topic_title);
        dest.writeString(this.topic_image_url);
        dest.writeLong(this.comic_id);
        dest.writeString(this.comic_title);
        dest.writeString(this.latest_comic_title);
        dest.writeLong(this.read_time);
        // Each boolean is stored as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.has_read_topic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_free ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_comic_free ? (byte) 1 : (byte) 0);
        dest.writeInt(this.read_image_pos);
        dest.writeLong(this.created_at);
        dest.writeLong(this.updated_at);
        dest.writeLong(this.deleted_at);
        //最后追加四个字段
        dest.writeLong(this.continueReadComicId);
        // The layout ends with long, int, String, String, matched by readLong, readInt,
        // readString, readString in the constructor.
        dest.writeInt(this.comic_read_rate);
        dest.writeString(this.comic_read_rate_text);
        dest.writeString(this.maleTopicImageUrl);
    }

    /**
     * Restores the fields strictly in write order. Each read moves the Parcel position forward, so
     * one missing or reordered read shifts every later field into the wrong variable.
     */
    protected SyncTopicHistory(Parcel in) {
        this.account_id = in.readLong();
        this.topic_id = in.readLong();
        // writeString and readString carry null, so null titles and URLs come back as null.
        this.topic_title = in.readString();
        this.topic_image_url = in.readString();
        this.comic_id = in.readLong();
        this.comic_title = in.readString();
        this.latest_comic_title = in.readString();
        this.read_time = in.readLong();
        this.has_read_topic = in.readByte() != 0;
        this.is_free = in.readByte() != 0;
        this.is_comic_free = in.readByte() != 0;
        this.read_image_pos = in.readInt();
        this.created_at = in.readLong();
        this.updated_at = in.readLong();
        this.deleted_at = in.readLong();
        //最后追加四个字段
        this.continueReadComicId = in.readLong();
        this.comic_read_rate = in.readInt();
        this.comic_read_rate_text = in.readString();
        this.maleTopicImageUrl = in.readString();
    }

    /**
     * Used by Parcel readers, and by SyncTopicHistoryResponse through createTypedArrayList, to
     * rebuild lists of this type.
     */
    public static final Creator<SyncTopicHistory> CREATOR = new Creator<SyncTopicHistory>() {
        @Override
        public SyncTopicHistory createFromParcel(Parcel source) {
            return new SyncTopicHistory(source);
        }

        @Override
        public SyncTopicHistory[] newArray(int size) {
            return new SyncTopicHistory[size];
        }
    };
}
