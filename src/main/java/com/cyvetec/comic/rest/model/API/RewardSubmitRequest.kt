/*
 * Carries a gift or reward submission whose fields Gson maps to JSON keys, and which can also pass
 * between Android components as a Parcelable. writeToParcel writes the five own fields first and
 * then hands off to RewardMetaData. CREATOR rebuilds the object in that same order and reads the
 * inherited fields back afterwards, so the two sides must always be changed together.
 */
package com.cyvetec.comic.rest.model.API

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 打赏，捧场提交数据
 */
data class RewardSubmitRequest(
        // 礼物ID
        @SerializedName("gift_id")
        val gitfId: String?,

        // 单个礼物的价值
        @SerializedName("value")
        val giftValue: Int,

        // 赠送的礼物数量
        @SerializedName("count")
        val count: Int,

        @SerializedName("gift_activity_type")
        val giftActivityType: Int,

        @SerializedName("page_info")
        val pageInfo: String? = null
) : RewardMetaData() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gitfId)
        parcel.writeInt(giftValue)
        parcel.writeInt(count)
        parcel.writeInt(giftActivityType)
        parcel.writeString(pageInfo)
        // The super call must stay last because createFromParcel reads the inherited fields only
        // after the five own values; if the order differs, every later read shifts onto the wrong
        // data.
        super.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardSubmitRequest> =
                object : Parcelable.Creator<RewardSubmitRequest> {
                    // Reads the fields in the same order writeToParcel wrote them: id, value,
                    // count, activity type, page info, then the inherited target fields.
                    override fun createFromParcel(parcel: Parcel): RewardSubmitRequest {
                        return RewardSubmitRequest(
                                parcel.readString(),
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readString()
                        ).apply {
                            // Inherited values are set after construction because the constructor
                            // takes only the five own fields.
                            targetId = parcel.readLong()
                            targetType = parcel.readInt()
                            activityId = parcel.readString()
                            triggerPage = parcel.readString()
                            comicId = parcel.readLong()
                        }
                    }

                    // Returns an array of the requested size filled with nulls, as
                    // Parcelable.Creator needs when building typed arrays.
                    override fun newArray(size: Int): Array<RewardSubmitRequest?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
