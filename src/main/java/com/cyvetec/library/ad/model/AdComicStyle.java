/*
 * Parcelable holder for an ad's comic styling: an icon, a header image and a theme type read from
 * JSON. The parcel constructor and `writeToParcel` move the three fields in the same order.
 */
package com.cyvetec.library.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class AdComicStyle implements Parcelable {

    @SerializedName("icon")
    private String icon;

    @SerializedName("head_img")
    private String headImg;

    @SerializedName("theme_type")
    private int themeType;

    /**
     * The read order must stay icon, headImg, themeType to match `writeToParcel`; swapping the two
     * strings would silently exchange their values.
     */
    protected AdComicStyle(Parcel in) {
        icon = in.readString();
        headImg = in.readString();
        themeType = in.readInt();
    }

    public static final Creator<AdComicStyle> CREATOR = new Creator<AdComicStyle>() {
        @Override
        public AdComicStyle createFromParcel(Parcel in) {
            return new AdComicStyle(in);
        }

        @Override
        public AdComicStyle[] newArray(int size) {
            return new AdComicStyle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(headImg);
        dest.writeInt(themeType);
    }
}
