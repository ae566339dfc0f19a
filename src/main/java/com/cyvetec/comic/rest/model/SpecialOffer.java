package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A special offer of a topic, shown as a badge image and text on its cover.
 */
public class SpecialOffer implements Parcelable {
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("text")
    public String text;

    public SpecialOffer() {
    }

    /**
     * Reads imageUrl then text, the order writeToParcel writes them; changing one side alone swaps
     * the two strings.
     */
    protected SpecialOffer(Parcel in) {
        imageUrl = in.readString();
        text = in.readString();
    }

    public static final Creator<SpecialOffer> CREATOR = new Creator<SpecialOffer>() {
        @Override
        public SpecialOffer createFromParcel(Parcel in) {
            return new SpecialOffer(in);
        }

        @Override
        public SpecialOffer[] newArray(int size) {
            return new SpecialOffer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(text);
    }
}
