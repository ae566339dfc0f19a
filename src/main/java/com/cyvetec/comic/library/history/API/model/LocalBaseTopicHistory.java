/*
 * Holds a type, size and timestamp and moves them to a Parcel and back. LocalSimpleTopicHistory
 * and LocalTopicHistory add their own data after these values, so the int, int, long order here
 * fixes how their parcels begin.
 */
package com.cyvetec.comic.library.history.API.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.library.base.proguard.IKeepWholeClass;

public class LocalBaseTopicHistory implements Parcelable,IKeepWholeClass {
    private int type;
    private int size;
    private long timestamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.size);
        dest.writeLong(this.timestamp);
    }

    public LocalBaseTopicHistory() {
    }

    /**
     * Reads the three values in write order. Subclass constructors call this first through
     * super(in), so the parcel position then sits at their own data.
     */
    protected LocalBaseTopicHistory(Parcel in) {
        this.type = in.readInt();
        this.size = in.readInt();
        this.timestamp = in.readLong();
    }

    public static final Creator<LocalBaseTopicHistory> CREATOR = new Creator<LocalBaseTopicHistory>() {
        @Override
        public LocalBaseTopicHistory createFromParcel(Parcel source) {
            return new LocalBaseTopicHistory(source);
        }

        @Override
        public LocalBaseTopicHistory[] newArray(int size) {
            return new LocalBaseTopicHistory[size];
        }
    };
}
