/*
 * Pairs the inherited type, size and timestamp with a list of LocalTopicHistoryDetail entries
 * carrying account, comic, read time and image position. It parcels the inherited fields before
 * the list.
 */
package com.cyvetec.comic.library.history.API.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.library.base.proguard.IKeepWholeClass;

import java.util.List;

public class LocalTopicHistory extends LocalBaseTopicHistory implements Parcelable,IKeepWholeClass {

    private List<LocalTopicHistoryDetail> list;

    public List<LocalTopicHistoryDetail> getList() {
        return list;
    }

    public void setList(List<LocalTopicHistoryDetail> list) {
        this.list = list;
    }

    public LocalTopicHistory() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.list);
    }

    protected LocalTopicHistory(Parcel in) {
        super(in);
        // The list reader must be LocalTopicHistoryDetail.CREATOR so that each element consumes
        // the topic id plus its four extra fields. A null list written by writeToParcel comes back
        // as null.
        this.list = in.createTypedArrayList(LocalTopicHistoryDetail.CREATOR);
    }

    public static final Creator<LocalTopicHistory> CREATOR = new Creator<LocalTopicHistory>() {
        @Override
        public LocalTopicHistory createFromParcel(Parcel source) {
            return new LocalTopicHistory(source);
        }

        @Override
        public LocalTopicHistory[] newArray(int size) {
            return new LocalTopicHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
