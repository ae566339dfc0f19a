/*
 * Holds nickname notice data from JSON (message text, original nickname and an alter flag) and
 * moves it between components as a Parcelable. The three fields are written and read in the same
 * order.
 */
package com.cyvetec.library.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 昵称相关提示Model
 */
public class BaseNameNoticeInfo implements Parcelable {

    public static final Creator<BaseNameNoticeInfo> CREATOR = new Creator<BaseNameNoticeInfo>() {
        @Override
        public BaseNameNoticeInfo createFromParcel(Parcel in) {
            return new BaseNameNoticeInfo(in);
        }

        @Override
        public BaseNameNoticeInfo[] newArray(int size) {
            return new BaseNameNoticeInfo[size];
        }
    };
    /**
     * 服务器消息文本
     */
    @SerializedName("msg_nickname")
    public String msgNickname;
    /**
     * 初始昵称
     */
    @SerializedName("raw_nickname")
    public String rawNickname;
    /**
     * 是否更改昵称
     **/
    @SerializedName("alter_nickname")
    public int alterNickname;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgNickname);
        dest.writeString(this.rawNickname);
        dest.writeInt(this.alterNickname);
    }

    public BaseNameNoticeInfo() {
    }

    /**
     * Must read in writeToParcel's order: the two strings first, then the int.
     */
    public BaseNameNoticeInfo(Parcel in) {
        this.msgNickname = in.readString();
        this.rawNickname = in.readString();
        this.alterNickname = in.readInt();
    }

    /**
     * Any non-zero value counts as set, so 1 and 2 both return true and only 0 returns false.
     */
    public boolean hasAlterNickname() {
        return this.alterNickname != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
