/*
 * Holds the usable and not-yet-reachable coupon lists plus a prompt text, filled by Gson and
 * passed between Android components as a Parcelable. writeToParcel and createFromParcel must stay
 * in lockstep: each list is written as a presence flag, then its size and items, and the prompt
 * string comes last.
 */
package com.cyvetec.pay.member.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

/**
 * 激活vip优惠券
 *
 */
class VipCoupon(
    /** 可以用列表 */
    @SerializedName("usable_list")
    var usableList: List<VipCouponItem>? = null,
    /** 未达标，暂时无法用列表 */
    @SerializedName("unreachable_list")
    var unreachableList: List<VipCouponItem>? = null,
    /** 优惠券提示 */
    @SerializedName("prompt_content")
    val promptContent: String? = null
) : Parcelable {
    /**
     * Equality covers both lists element by element and the prompt text.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VipCoupon) return false

        if (usableList != other.usableList) return false
        if (unreachableList != other.unreachableList) return false
        if (promptContent != other.promptContent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = usableList?.hashCode() ?: 0
        result = 31 * result + (unreachableList?.hashCode() ?: 0)
        result = 31 * result + (promptContent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VipCoupon(usableItem=$usableList, unreachableItem=$unreachableList, couponTipsText=$promptContent)"
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The 1 or 0 flag before each list keeps null apart from empty. A null list writes only 0, an
     * empty list writes 1 then 0, and a two-item list writes 1, 2 and then both items.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        usableList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (value in it) {
                dest.writeParcelable(value, flags)
            }
        } ?: dest.writeInt(0)

        unreachableList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (value in it) {
                dest.writeParcelable(value, flags)
            }
        } ?: dest.writeInt(0)

        dest.writeString(promptContent)
    }

    companion object CREATOR : Creator<VipCoupon> {
        override fun createFromParcel(parcel: Parcel): VipCoupon {
            // Reads in exactly the write order, because reading any value out of order shifts
            // every value after it. A flag of 0 gives back null, and an empty list comes back as
            // an empty list.
            val hasUsableList = parcel.readInt()
            val usListData = if (hasUsableList != 0) {
                val usListSize = parcel.readInt()
                val list = ArrayList<VipCouponItem>(usListSize)
                repeat(usListSize) {
                    // readParcelable uses VipCoupon's class loader to find each item's class
                    // before building it.
                    list.add(parcel.readParcelable(VipCoupon::class.java.classLoader))
                }
                list
            } else {
                null
            }
            val hasUnusableList = parcel.readInt()
            val unUsListData = if (hasUnusableList != 0) {
                val unUsListSize = parcel.readInt()
                val list = ArrayList<VipCouponItem>(unUsListSize)
                repeat(unUsListSize) {
                    list.add(parcel.readParcelable(VipCoupon::class.java.classLoader))
                }
                list
            } else {
                null
            }
            // The prompt is read last, matching its place at the end of writeToParcel.
            val couponTipsText = parcel.readString()
            return VipCoupon(usListData, unUsListData, couponTipsText)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill
         * when it unmarshals arrays.
         */
        override fun newArray(size: Int): Array<VipCoupon?> {
            return arrayOfNulls(size)
        }
    }
}
