/*
 * Holds one ad material from JSON: its position, type, media URLs, text, landing and action links,
 * and view/click monitor URL arrays, plus a hidden flag. It passes between components as a
 * Parcelable. The constructor reads fields in exactly the order `writeToParcel` writes them.
 * `localOnly` is not written to the parcel, so a copy rebuilt from a parcel always has it false.
 */
package com.cyvetec.library.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 广告素材
 */
public final class AdMaterial implements Parcelable {

    /**
     * 素材位置
     */
    @SerializedName("pos")
    public int pos;

    /**
     * 素材类型
     */
    @SerializedName("material_type")
    public int materialType;

    /**
     * 素材图片地址
     */
    @SerializedName("img_url")
    public String imgUrl;

    /**
     * 素材标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 素材描述
     */
    @SerializedName("summary")
    public String summary;

    /**
     * 素材视频地址
     */
    @SerializedName("video_url")
    public String videoUrl;

    /**
     * 落地页地址
     */
    @SerializedName("landingpage_url")
    public String landingPageUrl;

    /**
     * 行为型交易链接
     */
    @SerializedName("action_url")
    public String actionUrl;

    /**
     * 行为类型
     */
    @SerializedName("action_type")
    public int actionType;

    /**
     * 广告监测链接 曝光监测
     */
    @SerializedName("view_monitor_urls")
    public String[] viewMonitorUrls;

    /**
     * 广告监测链接 点击监测
     */
    @SerializedName("click_monitor_urls")
    public String[] clickMonitorUrls;

    /**
     * 是否隐藏
     */
    @SerializedName("hide")
    public boolean hidden = false;

    /**
     * 本地专用
     */
    @Expose(serialize = false, deserialize = false)
    public boolean localOnly = false;

    /**
     * Reads must mirror `writeToParcel` field for field. Any field added to one side must be added
     * at the same position on the other, or every later field shifts.
     */
    protected AdMaterial(Parcel in) {
        pos = in.readInt();
        materialType = in.readInt();
        imgUrl = in.readString();
        title = in.readString();
        summary = in.readString();
        videoUrl = in.readString();
        landingPageUrl = in.readString();
        actionUrl = in.readString();
        actionType = in.readInt();
        // `createStringArray` gives back null when a null array was written, so the monitor URL
        // arrays can be null after unparceling.
        viewMonitorUrls = in.createStringArray();
        clickMonitorUrls = in.createStringArray();
        // Byte 0 means hidden, matching the write side, which stores 0 for true and 1 for false.
        hidden = in.readByte() == 0;
    }

    public static final Creator<AdMaterial> CREATOR = new Creator<AdMaterial>() {
        @Override
        public AdMaterial createFromParcel(Parcel in) {
            return new AdMaterial(in);
        }

        @Override
        public AdMaterial[] newArray(int size) {
            return new AdMaterial[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pos);
        dest.writeInt(materialType);
        dest.writeString(imgUrl);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(videoUrl);
        dest.writeString(landingPageUrl);
        dest.writeString(actionUrl);
        dest.writeInt(actionType);
        dest.writeStringArray(viewMonitorUrls);
        dest.writeStringArray(clickMonitorUrls);
        // Inverted encoding: hidden true writes 0 and false writes 1. The constructor decodes with
        // `== 0`, so both sides must change together.
        dest.writeByte((byte) (hidden ? 0 : 1));
    }
}
