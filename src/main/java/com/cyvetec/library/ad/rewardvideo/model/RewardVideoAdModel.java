/*
 * Carries one reward video ad: its source, unit id, ad id and title, the bonus it grants (id, name
 * and a double count), and local load and show timestamps. The nine non-transient fields are
 * parcelled in a fixed order that the Parcel constructor mirrors. The transient slotType,
 * startTime, endTime and attach are skipped by writeToParcel, and Gson by default also leaves
 * transient fields out of JSON, so they exist only on the instance that set them.
 */
package com.cyvetec.library.ad.rewardvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class RewardVideoAdModel implements Parcelable {

    @SerializedName("source_id")
    private int sourceId;
    @SerializedName("unit_id")
    private String unitId;
    @SerializedName("ad_id")
    private String adId;
    @SerializedName("title")
    private String title;
    @SerializedName("bonus_id")
    private int bonusId;
    @SerializedName("bonus_name")
    private String bonusName;
    @SerializedName("bonus_cnt")
    private double bonusCnt;
    /**
     * loadTime and showTime have no JSON key and are filled through their setters, but unlike the
     * transient fields they do survive parcelling.
     */
    private long loadTime;
    private long showTime;

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public RewardVideoAdModel() {

    }

    protected RewardVideoAdModel(Parcel in) {
        sourceId = in.readInt();
        unitId = in.readString();
        adId = in.readString();
        title = in.readString();
        bonusId = in.readInt();
        bonusName = in.readString();
        // Reads must follow the write order exactly; for example, reading bonusCnt with readInt
        // instead of readDouble would misalign loadTime and showTime.
        bonusCnt = in.readDouble();
        loadTime = in.readLong();
        showTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings written as null read back as null, so unset ids and titles survive the round
        // trip.
        dest.writeInt(this.sourceId);
        dest.writeString(this.unitId);
        dest.writeString(this.adId);
        dest.writeString(this.title);
        dest.writeInt(this.bonusId);
        dest.writeString(this.bonusName);
        dest.writeDouble(this.bonusCnt);
        dest.writeLong(this.loadTime);
        dest.writeLong(this.showTime);
    }

    public static final Creator<RewardVideoAdModel> CREATOR = new Creator<RewardVideoAdModel>() {
        @Override
        public RewardVideoAdModel createFromParcel(Parcel in) {
            return new RewardVideoAdModel(in);
        }

        @Override
        public RewardVideoAdModel[] newArray(int size) {
            return new RewardVideoAdModel[size];
        }
    };

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * 广告位类型、投放时段与回带参数，只在本地组装请求时使用，不随 Parcel 传递
     */
    private transient int slotType;
    private transient long startTime;
    private transient long endTime;
    private transient String attach;

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
