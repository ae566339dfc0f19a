/*
 * Wraps a single topic id and moves it through a Parcel as one long. LocalTopicHistoryDetail
 * extends it and writes its own fields after this id.
 */
package com.cyvetec.comic.library.history.API.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.library.base.proguard.IKeepWholeClass;

public class LocalBaseTopicHistoryDetail implements Parcelable,IKeepWholeClass {
    private long topic_id;

    public long getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.topic_id);
    }

    public LocalBaseTopicHistoryDetail() {
    }

    /**
     * Reads the id written by writeToParcel. A subclass calls this through super(in) before
     * reading its extra fields, which matches the write order.
     */
    protected LocalBaseTopicHistoryDetail(Parcel in) {
        this.topic_id = in.readLong();
    }

    public static final Creator<LocalBaseTopicHistoryDetail> CREATOR = new Creator<LocalBaseTopicHistoryDetail>() {
        @Override
        public LocalBaseTopicHistoryDetail createFromParcel(Parcel source) {
            return new LocalBaseTopicHistoryDetail(source);
        }

        @Override
        public LocalBaseTopicHistoryDetail[] newArray(int size) {
            return new LocalBaseTopicHistoryDetail[size];
        }
    };
}
