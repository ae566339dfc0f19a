/*
 * Holds a self-made comic's review state, a status code and a toast text, read from the JSON keys
 * status and toast and passed between Android components as a Parcelable.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.proguard.IKeepWholeClass;

/**
 * 自创漫画审核模型
 */
public class ComicAuthInfo implements Parcelable, IKeepWholeClass {
    /**
     * These are the two values comicStatus is compared against.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FROZEN = 1;

    @SerializedName("status") public int comicStatus; //0：正常，1:冻结
    @SerializedName("toast") public String toast;

    protected ComicAuthInfo(Parcel in) {
        comicStatus = in.readInt();
        toast = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int and then the string, the same order the Parcel constructor reads them;
        // changing one side alone breaks unparceling.
        dest.writeInt(this.comicStatus);
        dest.writeString(this.toast);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ComicAuthInfo> CREATOR = new Parcelable.Creator<ComicAuthInfo>() {
        @Override
        public ComicAuthInfo createFromParcel(Parcel source) {
            return new ComicAuthInfo(source);
        }

        @Override
        public ComicAuthInfo[] newArray(int size) {
            return new ComicAuthInfo[size];
        }
    };
}
