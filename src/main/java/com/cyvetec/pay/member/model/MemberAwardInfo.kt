/*
 * Holds a titled list of award items that Gson fills from JSON and that Android can pass through a
 * Parcel. writeToParcel and createFromParcel must stay in step: they handle the title, then a
 * presence flag, then the count, then each item through AwardItemInfo, all in the same order.
 */
package com.cyvetec.pay.member.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.utils.CollectionUtils

data class MemberAwardInfo(

    /**
     * title
     */
    @SerializedName("title")
    val title: String? = null,

    /**
     * 奖励列表
     */
    @SerializedName("award_list")
    val awardList: List<AwardItemInfo>? = null
) : Parcelable {
    /**
     * true: 有可以发放的奖励
     */
    fun hasAwards(): Boolean {
        return !CollectionUtils.isEmpty(awardList)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // A non-null list writes a 1 flag before its size, while a null list writes only a 0, so
        // an empty list and a null list stay distinct after a round trip.
        awardList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (awardItem in it) {
                awardItem.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<MemberAwardInfo> {
        override fun createFromParcel(parcel: Parcel): MemberAwardInfo {
            return MemberAwardInfo(
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    val listCount = parcel.readInt()
                    val list = ArrayList<AwardItemInfo>(listCount)
                    for (i in 0 until listCount) {
                        list.add(AwardItemInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else null
            )
        }

        override fun newArray(size: Int): Array<MemberAwardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
