/*
 * Wraps the recharge ad banner list and makes it Parcelable by hand. writeToParcel and
 * createFromParcel must agree on one layout: a presence flag, then a count, then each banner
 * written by its own writeToParcel and read back by RechargeAdBanner.CREATOR.
 */
package com.cyvetec.comic.rest.model.API

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.model.RechargeAdBanner

data class RechargeAdBannerResponse(
        @SerializedName("banners")
        var banners: List<RechargeAdBanner>? = null
) : BaseModel(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (banners != null) {
            // Flag 1 marks a non-null list, so an empty list is still flagged 1 with size 0 and
            // reads back empty rather than null.
            parcel.writeInt(1)
            parcel.writeInt(banners!!.size)
            banners!!.forEach { block ->
                block.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<RechargeAdBannerResponse> {
        override fun createFromParcel(parcel: Parcel): RechargeAdBannerResponse = RechargeAdBannerResponse(
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    ArrayList<RechargeAdBanner>(count).apply {
                        repeat(count) {
                            this.add(RechargeAdBanner.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    // Flag 0 restores a null list.
                    null
                }
        )

        override fun newArray(size: Int): Array<RechargeAdBannerResponse?> = arrayOfNulls(size)

    }
}
