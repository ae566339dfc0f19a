/*
 * Describes one ad unit inside a position's configuration. The JSON-mapped fields are a unit id,
 * an integer platform id, a priority and a preload-at-start flag, and public startTime, endTime
 * and slotType fields sit alongside them. Only the four private JSON-mapped fields cross a Parcel,
 * written and read in the same order, so the three public fields come back as zero after
 * unparcelling.
 */
package com.cyvetec.library.ad.rewardvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class RewardVideoAdConfigSlotModel implements Parcelable {

    @SerializedName("unit_id")
    private String unitId;
    @SerializedName("ad_platform_id")
    private int adPlatformId;
    @SerializedName("priority")
    private int priority;
    @SerializedName("preload_when_start")
    private boolean preloadWhenStart;
    public long startTime;
    public long endTime;
    /**
     * 广告位类型，2 为同一 unit 禁止重复预加载时需要跟踪的类型
     */
    @SerializedName("slot_type")
    public int slotType;

    public String getUnitId() {
        return unitId;
    }

    public int getAdPlatformId() {
        return adPlatformId;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The no-argument constructor lets Gson and local code create an instance before any field is
     * set.
     */
    public RewardVideoAdConfigSlotModel() {

    }

    protected RewardVideoAdConfigSlotModel(Parcel in) {
        unitId = in.readString();
        adPlatformId = in.readInt();
        priority = in.readInt();
        // The boolean travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        preloadWhenStart = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitId);
        dest.writeInt(this.adPlatformId);
        dest.writeInt(this.priority);
        dest.writeByte(this.preloadWhenStart ? (byte) 1 : (byte) 0);
    }

    public static final Creator<RewardVideoAdConfigSlotModel> CREATOR = new Creator<RewardVideoAdConfigSlotModel>() {
        @Override
        public RewardVideoAdConfigSlotModel createFromParcel(Parcel in) {
            return new RewardVideoAdConfigSlotModel(in);
        }

        @Override
        public RewardVideoAdConfigSlotModel[] newArray(int size) {
            return new RewardVideoAdConfigSlotModel[size];
        }
    };

    @Override
    public String toString() {
        return "slotModel: {" + "unitId: " + unitId + ", platform: " + adPlatformId + ", priority: " + priority + ", preload: " + preloadWhenStart + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
