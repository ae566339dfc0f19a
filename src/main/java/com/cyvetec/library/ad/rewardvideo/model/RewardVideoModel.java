/*
 * Wraps one reward video response: request, position and context identifiers plus a nested
 * RewardVideoAdModel and a RewardVideoExtra. Parcelling writes the four scalars first and then the
 * two nested objects with writeParcelable. That call records each object's class name so that
 * readParcelable can find its CREATOR through the given class loader. A null ad or extra is
 * written as a null marker and reads back as null.
 */
package com.cyvetec.library.ad.rewardvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.ad.model.RewardVideoExtra;

public final class RewardVideoModel implements Parcelable {

    @SerializedName("request_id")
    private String requestId;
    /**
     * posId has no setter or getter in this class, so it is filled only from JSON or from a
     * Parcel.
     */
    @SerializedName("pos_id")
    private int posId;
    @SerializedName("ad_pos_id")
    private String adPosId;
    @SerializedName("context_id")
    private String contextId;
    @SerializedName("ad")
    private RewardVideoAdModel ad;
    @SerializedName("extra")
    private RewardVideoExtra extra;

    public RewardVideoModel() {

    }

    protected RewardVideoModel(Parcel in) {
        requestId = in.readString();
        posId = in.readInt();
        adPosId = in.readString();
        contextId = in.readString();
        // Each class loader is taken from the nested type's own class, so the lookup still works
        // when the Parcel is read where the default loader cannot see these classes.
        ad = in.readParcelable(RewardVideoAdModel.class.getClassLoader());
        extra = in.readParcelable(RewardVideoExtra.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestId);
        dest.writeInt(this.posId);
        dest.writeString(this.adPosId);
        dest.writeString(this.contextId);
        dest.writeParcelable(this.ad, flags);
        dest.writeParcelable(this.extra, flags);
    }

    public static final Creator<RewardVideoModel> CREATOR = new Creator<RewardVideoModel>() {
        @Override
        public RewardVideoModel createFromParcel(Parcel in) {
            return new RewardVideoModel(in);
        }

        @Override
        public RewardVideoModel[] newArray(int size) {
            return new RewardVideoModel[size];
        }
    };

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setAd(RewardVideoAdModel ad) {
        this.ad = ad;
    }

    public void setExtra(RewardVideoExtra extra) {
        this.extra = extra;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getContextId() {
        return contextId;
    }

    public RewardVideoAdModel getAd() {
        return ad;
    }

    public RewardVideoExtra getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
