package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A corner label of a comic, kept with the comic when it is parcelled.
 */
public class CornerLabelInfo implements Parcelable {

    /**
     * A public no-arg constructor, next to the protected one used by CREATOR.
     */
    public CornerLabelInfo() {
    }

    /**
     * Reads nothing, just as writeToParcel writes nothing. Both must change together if fields are
     * added.
     */
    protected CornerLabelInfo(Parcel in) {
    }

    public static final Creator<CornerLabelInfo> CREATOR = new Creator<CornerLabelInfo>() {
        @Override
        public CornerLabelInfo createFromParcel(Parcel in) {
            return new CornerLabelInfo(in);
        }

        @Override
        public CornerLabelInfo[] newArray(int size) {
            return new CornerLabelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
