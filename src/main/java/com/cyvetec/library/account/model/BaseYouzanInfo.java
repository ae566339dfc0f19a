/*
 * Wraps a single user id read from the JSON key user_id and parcels it as one string;
 * writeToParcel and the Parcel constructor each handle only that field.
 */
package com.cyvetec.library.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 有赞用户实体
 */
public class BaseYouzanInfo implements Parcelable {

    public static final Creator<BaseYouzanInfo> CREATOR = new Creator<BaseYouzanInfo>() {
        @Override
        public BaseYouzanInfo createFromParcel(Parcel in) {
            return new BaseYouzanInfo(in);
        }

        @Override
        public BaseYouzanInfo[] newArray(int size) {
            return new BaseYouzanInfo[size];
        }
    };
    /**
     * 有赞用户Id
     */
    @SerializedName("user_id")
    public String userId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
    }

    /**
     * Leaves userId null until Gson or a caller sets it.
     */
    public BaseYouzanInfo() {
    }

    /**
     * A null userId that was written reads back as null.
     */
    public BaseYouzanInfo(Parcel in) {
        this.userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
