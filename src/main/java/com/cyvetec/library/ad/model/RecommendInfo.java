/*
 * Recommendation text with its colour and an icon URL, read from JSON and passed as a Parcelable
 * with a fixed field order.
 */
package com.cyvetec.library.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecommendInfo implements Parcelable {

    @SerializedName("content")
    public String content;

    @SerializedName("content_color")
    public String contentColor;

    @SerializedName("icon_url")
    public String iconUrl;

    public RecommendInfo() {
    }

    /**
     * Reads content, contentColor, iconUrl in the same order `writeToParcel` writes them.
     */
    protected RecommendInfo(Parcel in) {
        content = in.readString();
        contentColor = in.readString();
        iconUrl = in.readString();
    }

    public static final Creator<RecommendInfo> CREATOR = new Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel in) {
            return new RecommendInfo(in);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(contentColor);
        dest.writeString(iconUrl);
    }
}
