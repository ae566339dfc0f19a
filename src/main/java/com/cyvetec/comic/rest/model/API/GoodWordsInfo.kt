/*
 * Carries seven optional display texts for a product, filled from JSON by Gson and passed between
 * Android components as a Parcelable. Each text is written and read as a string, so a null value
 * comes back as null after the round trip. The seven reads in CREATOR match the constructor
 * parameters by position, so they must follow the write order exactly.
 */
package com.cyvetec.comic.rest.model.API

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 商品文案
 */
data class GoodWordsInfo(
    // 快币商品描述文案
    @SerializedName("discount_tips")
    var discountTips: String? = null,
    // 游客的描述文案
    @SerializedName("visitor_text")
    var visitorText: String? = null,
    @SerializedName("sale_tips")
    var saleTips: String? = null,
    @SerializedName("coupon_tips")
    var couponTips: String? = null,
    @SerializedName("sale_text")
    var saleText: String? = null,
    // 快币商品优惠按钮文案
    @SerializedName("promotion_btn_text")
    var btnName: String? = null,
    // 快币商品优惠描述文案
    @SerializedName("promotion_text")
    var promotionText: String? = null
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GoodWordsInfo> = object : Parcelable.Creator<GoodWordsInfo> {
            override fun createFromParcel(source: Parcel): GoodWordsInfo {
                return GoodWordsInfo(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<GoodWordsInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the declaration order. A new field must be added here and at the same
     * position in createFromParcel, or every later field shifts by one.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.run {
            writeString(discountTips)
            writeString(visitorText)
            writeString(saleTips)
            writeString(couponTips)
            writeString(saleText)
            writeString(btnName)
            writeString(promotionText)
        }
    }
}
