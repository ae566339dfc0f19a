package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The award a comic gives for sharing it; type tells the share kind.
 */
public class ShareAward implements Parcelable {
    @SerializedName("type")
    private int type;

    /**
     * Empty instances keep type 0 until setType is called.
     */
    public ShareAward() {
    }

    protected ShareAward(Parcel in) {
        type = in.readInt();
    }

    public static final Creator<ShareAward> CREATOR = new Creator<ShareAward>() {
        @Override
        public ShareAward createFromParcel(Parcel in) {
            return new ShareAward(in);
        }

        @Override
        public ShareAward[] newArray(int size) {
            return new ShareAward[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor, which reads back this single int; a field added to
        // one side must be added to the other in the same place.
        dest.writeInt(type);
    }
}
