/*
 * Pairs a numeric uid with a nickname for phone-number login. It is mapped from the JSON keys uid
 * and nickname and parcelled as a long followed by a string.
 */
package com.cyvetec.library.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * 手机号登录使用的用户信息实体类
 */
public class PhoneLoginUser extends BaseModel implements Parcelable {
    public static final Parcelable.Creator<PhoneLoginUser> CREATOR = new Parcelable.Creator<PhoneLoginUser>() {
        @Override
        public PhoneLoginUser createFromParcel(Parcel source) {
            return new PhoneLoginUser(source);
        }

        @Override
        public PhoneLoginUser[] newArray(int size) {
            return new PhoneLoginUser[size];
        }
    };
    @SerializedName("uid")
    private long uid;
    @SerializedName("nickname")
    private String nickname;

    /**
     * The only public constructor; the Parcel constructor is protected and is reached through
     * CREATOR.
     */
    public PhoneLoginUser(long uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nickname);
    }

    /**
     * Reads the long before the string, mirroring writeToParcel; changing the order on either side
     * breaks the round trip.
     */
    protected PhoneLoginUser(Parcel in) {
        this.uid = in.readLong();
        this.nickname = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
