/*
 * Adds video parameters for a hybrid page on top of what LaunchHybrid carries and parcels them
 * after the parent's fields. The parent writes and reads first, and then the five video fields
 * follow in matching order. Width and height are not parceled, so every instance, including one
 * rebuilt from a parcel, derives them from the current screen width.
 */
package com.cyvetec.comic.launch;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.util.UIUtil;

public final class LaunchVideoH5Param extends LaunchHybrid implements Parcelable {
    private String videoUrl;
    private String videoCoverUrl;
    private int targetUrlType = -1;
    private String videoId;
    private int displayMode = 1;
    private int width = UIUtil.getScreenWidth(Global.getContext()); //视频宽度
    /**
     * A 16:9 height derived from the width and truncated to int: a 1080 px screen gives 1080 * 9 /
     * 16 = 607.5, which is stored as 607.
     */
    private int height = (int) (width * 9.0f / 16); //视频高度

    protected LaunchVideoH5Param() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must go first because the Parcel constructor below calls super(in)
        // before it reads the video fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoCoverUrl);
        dest.writeInt(this.targetUrlType);
        dest.writeString(this.videoId);
        dest.writeInt(this.displayMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "LaunchVideoH5Param{" +
                "videoUrl='" + videoUrl + '\'' +
                ", videoCoverUrl='" + videoCoverUrl + '\'' +
                ", targetUrlType=" + targetUrlType +
                ", videoId='" + videoId + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    protected LaunchVideoH5Param(Parcel in) {
        super(in);
        this.videoUrl = in.readString();
        this.videoCoverUrl = in.readString();
        this.targetUrlType = in.readInt();
        this.videoId = in.readString();
        this.displayMode = in.readInt();
    }

    public static final Parcelable.Creator<LaunchVideoH5Param> CREATOR = new Parcelable.Creator<LaunchVideoH5Param>() {
        @Override
        public LaunchVideoH5Param createFromParcel(Parcel source) {
            return new LaunchVideoH5Param(source);
        }

        @Override
        public LaunchVideoH5Param[] newArray(int size) {
            return new LaunchVideoH5Param[size];
        }
    };
}
