package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A sign-in card; the preview shows its image.
 */
public class SignInCard implements Parcelable {
    @SerializedName("card_url")
    private String cardUrl;

    /**
     * Reads the single string that writeToParcel writes.
     */
    protected SignInCard(Parcel in) {
        cardUrl = in.readString();
    }

    public static final Creator<SignInCard> CREATOR = new Creator<SignInCard>() {
        @Override
        public SignInCard createFromParcel(Parcel in) {
            return new SignInCard(in);
        }

        @Override
        public SignInCard[] newArray(int size) {
            return new SignInCard[size];
        }
    };

    public String getCardUrl() {
        return cardUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString takes null, so a card without card_url comes back from the parcel with a
        // null url.
        dest.writeString(cardUrl);
    }
}
