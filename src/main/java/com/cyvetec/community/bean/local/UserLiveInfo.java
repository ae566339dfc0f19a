/*
 * Live-broadcast state attached to a user: room id, status, screen orientation, a display flag and
 * a sticky flag. It is filled from JSON and carried as a Parcelable. CMUser reads showLive and
 * liveStatus to decide whether to draw the living tag on an avatar.
 */
package com.cyvetec.community.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.proguard.IKeepWholeClass;

/**
 * 直播对象
 */
public class UserLiveInfo implements Parcelable, IKeepWholeClass {

    public long liveId;//liveId

    public int liveStatus;//直播状态

    public int orientation;//屏幕方向

    /**
     * Starts false, so the living tag stays hidden unless incoming data sets this flag.
     */
    public boolean showLive = false;//是否标记显示

    @SerializedName("sticky")
    public boolean sticky;//是否置顶


    /**
     * Reads fields in the order writeToParcel writes them. Each boolean is one byte, and any
     * non-zero value counts as true.
     */
    protected UserLiveInfo(Parcel in) {
        liveId = in.readLong();
        liveStatus = in.readInt();
        orientation = in.readInt();
        showLive = in.readByte() != 0;
        sticky = in.readByte() != 0;
    }

    public static final Creator<UserLiveInfo> CREATOR = new Creator<UserLiveInfo>() {
        @Override
        public UserLiveInfo createFromParcel(Parcel in) {
            return new UserLiveInfo(in);
        }

        @Override
        public UserLiveInfo[] newArray(int size) {
            return new UserLiveInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(liveId);
        dest.writeInt(liveStatus);
        dest.writeInt(orientation);
        dest.writeByte((byte) (showLive ? 1 : 0));
        dest.writeByte((byte) (sticky ? 1 : 0));
    }
}
