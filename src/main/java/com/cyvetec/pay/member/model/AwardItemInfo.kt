/*
 * Carries one reward entry that Gson reads from JSON and that is passed between Android components
 * as a Parcelable. writeToParcel writes name, description and image as strings in that order.
 * Creator.createFromParcel reads them back in the same order into the constructor, so any change
 * to one side must be matched on the other. CREATOR is exposed as a static field through
 * @JvmField, which is where the Android framework looks for it.
 */
package com.cyvetec.pay.member.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AwardItemInfo(

    /**
    奖励名称 如: 专属封面
     */
    @SerializedName("name")
    var awardName: String? = null,

    /**
    奖励描述 如: 升至会员可解锁
     */
    @SerializedName("desc")
    var awardDesc: String? = null,

    /**
    奖励图片地址
     */
    @SerializedName("image")
    var awardImg: String? = null
) : Parcelable {

    /**
     * Only strings are written, never file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AwardItemInfo) {
            return false
        }
        if (awardName != other.awardName) return false
        if (awardDesc != other.awardDesc) return false
        if (awardImg != other.awardImg) return false
        return true
    }

    /**
     * A null field counts as 0 before each multiply by 31; with only awardName set and its hash 1,
     * the result goes 1, 31, 961.
     */
    override fun hashCode(): Int {
        var result: Int = awardName?.hashCode() ?: 0
        result = 31 * result + (awardDesc?.hashCode() ?: 0)
        result = 31 * result + (awardImg?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AwardItemInfo(awardName=$awardName, awardDesc=$awardDesc, awardImg=$awardImg)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.awardName)
        parcel.writeString(this.awardDesc)
        parcel.writeString(this.awardImg)
    }

    class Creator : Parcelable.Creator<AwardItemInfo> {
        override fun createFromParcel(source: Parcel): AwardItemInfo {
            return AwardItemInfo(source.readString(), source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<AwardItemInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AwardItemInfo> = Creator()
    }
}
