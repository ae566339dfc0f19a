/*
 * Carries a sync result as a timestamp plus three lists of SyncTopicHistory rows for insert,
 * update and delete. Gson fills it from JSON, and Android can pass it between components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the four fields in the same order,
 * because a Parcel is read back by position.
 */
package com.cyvetec.comic.library.history.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.library.history.API.model.SyncTopicHistory;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class SyncTopicHistoryResponse extends BaseModel implements Parcelable {
    private long timestamp;

    /**
     * Gson reads the JSON key new into insert, since new is a Java keyword and cannot be a field
     * name.
     */
    @SerializedName("new")
    private List<SyncTopicHistory> insert;
    private List<SyncTopicHistory> update;
    private List<SyncTopicHistory> delete;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<SyncTopicHistory> getInsert() {
        return insert;
    }

    public void setInsert(List<SyncTopicHistory> insert) {
        this.insert = insert;
    }

    public List<SyncTopicHistory> getUpdate() {
        return update;
    }

    public void setUpdate(List<SyncTopicHistory> update) {
        this.update = update;
    }

    public List<SyncTopicHistory> getDelete() {
        return delete;
    }

    public void setDelete(List<SyncTopicHistory> delete) {
        this.delete = delete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeTypedList(this.insert);
        dest.writeTypedList(this.update);
        dest.writeTypedList(this.delete);
    }

    /**
     * Reads in the write order above, rebuilding each list through SyncTopicHistory.CREATOR.
     */
    protected SyncTopicHistoryResponse(Parcel in) {
        this.timestamp = in.readLong();
        this.insert = in.createTypedArrayList(SyncTopicHistory.CREATOR);
        this.update = in.createTypedArrayList(SyncTopicHistory.CREATOR);
        this.delete = in.createTypedArrayList(SyncTopicHistory.CREATOR);
    }

    public static final Creator<SyncTopicHistoryResponse> CREATOR = new Creator<SyncTopicHistoryResponse>() {
        @Override
        public SyncTopicHistoryResponse createFromParcel(Parcel source) {
            return new SyncTopicHistoryResponse(source);
        }

        @Override
        public SyncTopicHistoryResponse[] newArray(int size) {
            return new SyncTopicHistoryResponse[size];
        }
    };
}
