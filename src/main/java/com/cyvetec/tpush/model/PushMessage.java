/*
 * A push payload with an alert part and a banner part. It is parsed from JSON by field name, can
 * be passed as a Parcelable, and prints as pretty JSON.
 */
package com.cyvetec.tpush.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.GsonUtil;

public class PushMessage implements Parcelable {

    @SerializedName("alert")
    public PushAlert alert;

    @SerializedName("banner_info")
    public PushBanner banner;

    @Override
    public String toString() {
        return GsonUtil.toPrettyJsonLegacy(this);
    }

    public PushMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must keep the same order as the reads in the Parcel constructor: alert first,
        // then banner.
        dest.writeParcelable(this.alert, flags);
        dest.writeParcelable(this.banner, flags);
    }

    protected PushMessage(Parcel in) {
        // The class loader of each concrete type lets readParcelable rebuild it; a null written by
        // writeParcelable comes back as null.
        this.alert = in.readParcelable(PushAlert.class.getClassLoader());
        this.banner = in.readParcelable(PushBanner.class.getClassLoader());
    }

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
