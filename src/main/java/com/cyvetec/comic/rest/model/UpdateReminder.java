package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Update reminder of a topic, kept with the topic when it is parcelled.
 */
public class UpdateReminder implements Parcelable {

    public UpdateReminder() {
    }

    protected UpdateReminder(Parcel in) {
    }

    public static final Creator<UpdateReminder> CREATOR = new Creator<UpdateReminder>() {
        @Override
        public UpdateReminder createFromParcel(Parcel in) {
            return new UpdateReminder(in);
        }

        @Override
        public UpdateReminder[] newArray(int size) {
            return new UpdateReminder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here and the Parcel constructor reads nothing; a field added later must
     * be written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
