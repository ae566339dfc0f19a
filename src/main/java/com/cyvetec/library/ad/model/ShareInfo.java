/*
 * Share content with an icon URL, text and title, read from JSON and passed as a Parcelable.
 * Fields are written and read in the same order.
 */
package com.cyvetec.library.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShareInfo implements Parcelable {

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("text")
    public String text;

    @SerializedName("title")
    public String title;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeString(this.text);
        dest.writeString(this.title);
    }

    public ShareInfo() {
    }

    /**
     * Must read iconUrl, text, title in the order `writeToParcel` uses; all three are strings, so
     * a reorder would not fail but would swap values.
     */
    protected ShareInfo(Parcel in) {
        this.iconUrl = in.readString();
        this.text = in.readString();
        this.title = in.readString();
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
