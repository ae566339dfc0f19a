/*
 * Describes the target of a reward and passes it between Android components as a Parcelable.
 * writeToParcel and Creator must handle the five fields in the same order and with the same types.
 */
package com.cyvetec.comic.rest.model.API

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 打赏的目标数据
 */
open class RewardMetaData(
    // 目标Id
    @SerializedName("target_id")
    var targetId: Long = 0,
    // 目标类型
    @SerializedName("target_type")
    var targetType: Int = 0,
    // 活动Id
    @SerializedName("activity_id")
    var activityId: String? = null,
    // 打投来源
    var triggerPage: String? = null,
    // 漫画Id
    var comicId: Long = 0
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RewardMetaData> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the contract: long, int, string, string, long. Reordering these calls
     * breaks reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(targetId)
        parcel.writeInt(targetType)
        parcel.writeString(activityId)
        parcel.writeString(triggerPage)
        parcel.writeLong(comicId)
    }

    class Creator : Parcelable.Creator<RewardMetaData> {
        /**
         * Rebuilds a base RewardMetaData by reading the fields positionally, in the order they
         * were written.
         */
        override fun createFromParcel(parcel: Parcel): RewardMetaData {
            return RewardMetaData(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<RewardMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
