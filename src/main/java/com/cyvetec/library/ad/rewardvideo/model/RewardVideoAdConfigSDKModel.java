/*
 * Pairs an ad position id with the list of slot units configured for it, forming one entry of
 * RewardVideoAdConfigModel's sdk_conf list. Parcelling writes the id string and then the slot
 * list, and the constructor reads them back in that order.
 */
package com.cyvetec.library.ad.rewardvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RewardVideoAdConfigSDKModel implements Parcelable {
    @SerializedName("ad_pos_id")
    private String adPosId;
    @SerializedName("sdk_units")
    private List<RewardVideoAdConfigSlotModel> sdkUnits;

    protected RewardVideoAdConfigSDKModel(Parcel in) {
        adPosId = in.readString();
        // Slot units are rebuilt through RewardVideoAdConfigSlotModel.CREATOR, and a null list
        // written by writeTypedList reads back as null.
        sdkUnits = in.createTypedArrayList(RewardVideoAdConfigSlotModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adPosId);
        dest.writeTypedList(this.sdkUnits);
    }

    public static final Creator<RewardVideoAdConfigSDKModel> CREATOR = new Creator<RewardVideoAdConfigSDKModel>() {
        @Override
        public RewardVideoAdConfigSDKModel createFromParcel(Parcel in) {
            return new RewardVideoAdConfigSDKModel(in);
        }

        @Override
        public RewardVideoAdConfigSDKModel[] newArray(int size) {
            return new RewardVideoAdConfigSDKModel[size];
        }
    };

    @Override
    public String toString() {
        return "RewardVideoAdConfigSDKModel{" +
                "adPosId='" + adPosId + '\'' +
                ", sdkUnits=" + sdkUnits +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
