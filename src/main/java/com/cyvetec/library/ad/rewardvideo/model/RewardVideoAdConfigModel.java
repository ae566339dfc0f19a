/*
 * Holds reward video ad configuration read from JSON through the @SerializedName keys: an int
 * array under init_sdks, one RewardVideoAdConfigSDKModel per entry of sdk_conf, and a string array
 * of materials. The Parcel constructor and writeToParcel move the same three fields in the same
 * order, and the nested SDK models are rebuilt through their own CREATOR. Any new field must go
 * into both methods at the same position.
 */
package com.cyvetec.library.ad.rewardvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.GsonUtil;

import java.util.Arrays;
import java.util.List;

public final class RewardVideoAdConfigModel implements Parcelable {
    @SerializedName("init_sdks")
    private int[] initSdks;
    @SerializedName("sdk_conf")
    private List<RewardVideoAdConfigSDKModel> sdkConf;
    @SerializedName("illegal_materials")
    private String[] illegalMaterials;

    protected RewardVideoAdConfigModel(Parcel in) {
        // Reads in exactly the order writeToParcel writes, and an array or list that was written
        // as null comes back as null.
        initSdks = in.createIntArray();
        sdkConf = in.createTypedArrayList(RewardVideoAdConfigSDKModel.CREATOR);
        illegalMaterials = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.initSdks);
        dest.writeTypedList(this.sdkConf);
        dest.writeStringArray(this.illegalMaterials);
    }

    public static final Creator<RewardVideoAdConfigModel> CREATOR = new Creator<RewardVideoAdConfigModel>() {
        @Override
        public RewardVideoAdConfigModel createFromParcel(Parcel in) {
            return new RewardVideoAdConfigModel(in);
        }

        @Override
        public RewardVideoAdConfigModel[] newArray(int size) {
            return new RewardVideoAdConfigModel[size];
        }
    };

    @Override
    public String toString() {
        // Uses GsonUtil's JSON form when it gives one, and falls back to the hand-built string
        // only when that call returns null.
        String json = GsonUtil.toJson(this);
        return json == null ? "RewardVideoAdConfigModel{" +
                "initSDKs=" + Arrays.toString(initSdks) +
                ", sdkConf=" + sdkConf +
                ", illegalMaterials" + illegalMaterials + "}" : json;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
