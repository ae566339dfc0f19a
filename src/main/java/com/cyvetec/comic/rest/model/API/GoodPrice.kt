/*
 * Holds three prices, parsed from JSON by Gson through the SerializedName keys and passed between
 * Android components as a Parcelable. A Parcel stores the three longs without names, so
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.cyvetec.comic.rest.model.API

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 商品价格
 */
data class GoodPrice(
    /**
     * 标价
     */
    @SerializedName("mark_price")
    var markPriceFromServer: Long = 0,
    /**
     * 实际价格(用于支付以及支付埋点)
     */
    @SerializedName("real_price")
    var realPriceForTrack: Long = 0,
    /**
     * 促销优惠价格
     */
    @SerializedName("promotion_price")
    var promotionPrice: Long = 0
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GoodPrice> = object : Parcelable.Creator<GoodPrice> {
            override fun createFromParcel(source: Parcel): GoodPrice {
                // Reads the longs back in the order writeToParcel wrote them: mark price, real
                // price, then promotion price.
                return GoodPrice(
                    source.readLong(),
                    source.readLong(),
                    source.readLong()
                )
            }

            override fun newArray(size: Int): Array<GoodPrice?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.run {
            writeLong(markPriceFromServer)
            writeLong(realPriceForTrack)
            writeLong(promotionPrice)
        }
    }
}
