/*
 * Carries a single icon URL, read from the JSON key url, and passes it between Android components
 * as a Parcelable.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubScriptInfo implements Parcelable {
    @SerializedName("url")
    public String mVipIconUrl;

    /**
     * Reads back the one string that writeToParcel wrote; a null URL survives the round trip.
     */
    protected SubScriptInfo(Parcel in) {
        mVipIconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVipIconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild instances and arrays.
     */
    public static final Creator<SubScriptInfo> CREATOR = new Creator<SubScriptInfo>() {
        @Override
        public SubScriptInfo createFromParcel(Parcel in) {
            return new SubScriptInfo(in);
        }

        @Override
        public SubScriptInfo[] newArray(int size) {
            return new SubScriptInfo[size];
        }
    };
}
