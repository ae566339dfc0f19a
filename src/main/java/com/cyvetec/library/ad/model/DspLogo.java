/*
 * Describes the logo a demand-side platform shows on an ad, as a URL and a height. It is parceled
 * field by field, and `isValid` decides whether the logo can be used.
 */
package com.cyvetec.library.ad.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.proguard.IKeepClass;

public class DspLogo implements Parcelable, IKeepClass {

    @SerializedName("url")
    public String url;

    @SerializedName("height")
    public int height;

    /**
     * Writes url then height; the parcel constructor reads them back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.height);
    }

    public DspLogo() {
    }

    protected DspLogo(Parcel in) {
        this.url = in.readString();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<DspLogo> CREATOR = new Parcelable.Creator<DspLogo>() {
        @Override
        public DspLogo createFromParcel(Parcel source) {
            return new DspLogo(source);
        }

        @Override
        public DspLogo[] newArray(int size) {
            return new DspLogo[size];
        }
    };

    /**
     * dsp logo是否有效
     */
    public boolean isValid() {
        // Both parts are required: url "x" with height 0 is invalid, while url "x" with height 24
        // is valid.
        return !TextUtils.isEmpty(url) && height > 0;
    }

    @Override
    public String toString() {
        return "DspLogo{" +
                "url='" + url + '\'' +
                ", height=" + height +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
