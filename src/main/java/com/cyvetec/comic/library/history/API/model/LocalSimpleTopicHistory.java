/*
 * Adds a list of LocalBaseTopicHistoryDetail entries, each holding only a topic id, to the
 * inherited type, size and timestamp. It parcels the inherited fields first and then the list.
 */
package com.cyvetec.comic.library.history.API.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.library.base.proguard.IKeepWholeClass;

import java.util.List;

public class LocalSimpleTopicHistory extends LocalBaseTopicHistory implements Parcelable,IKeepWholeClass {

    private List<LocalBaseTopicHistoryDetail> list;

    public List<LocalBaseTopicHistoryDetail> getList() {
        return list;
    }

    public void setList(List<LocalBaseTopicHistoryDetail> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.list);
    }

    public LocalSimpleTopicHistory() {
    }

    protected LocalSimpleTopicHistory(Parcel in) {
        super(in);
        // The list is read with the base detail CREATOR, so its elements come back as
        // LocalBaseTopicHistoryDetail objects holding only topic ids.
        this.list = in.createTypedArrayList(LocalBaseTopicHistoryDetail.CREATOR);
    }

    /**
     * Declares its own CREATOR, hiding the base one, so unparceling through this class also reads
     * the trailing list.
     */
    public static final Creator<LocalSimpleTopicHistory> CREATOR = new Creator<LocalSimpleTopicHistory>() {
        @Override
        public LocalSimpleTopicHistory createFromParcel(Parcel source) {
            return new LocalSimpleTopicHistory(source);
        }

        @Override
        public LocalSimpleTopicHistory[] newArray(int size) {
            return new LocalSimpleTopicHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
