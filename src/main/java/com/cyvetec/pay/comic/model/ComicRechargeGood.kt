/*
 * Describes one recharge offer with a price, titles, an image URL and a target action, and makes
 * it Parcelable by writing and reading its five constructor fields in one fixed order.
 */
package com.cyvetec.pay.comic.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.KKBRechargeGood

class ComicRechargeGood(
    @SerializedName("comic_price")
    var comicPrice: Long = 0,//话价格

    @SerializedName("buy_title")
    val buyTitle: String = "\u4f59\u989d\u4e0d\u8db3\uff0c\u5145\u503c\u5f97KK\u5e01",

    @SerializedName("target_action")
    var targetAction: Int = 1,//1:内部充值 2:外部充值

    @SerializedName("show_title")
    val showTitle: String? = null,

    @SerializedName("activity_url")
    val imageUrl: String? = null
) : KKBRechargeGood(), Parcelable {

    fun isGoRechargeCenter(): Boolean {
        // Any value other than 2, including the default 1, means not going to the recharge center.
        return targetAction == 2
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: long, string, int, string,
        // string; changing one side alone shifts every later field.
        parcel.writeLong(comicPrice)
        parcel.writeString(buyTitle)
        parcel.writeInt(targetAction)
        parcel.writeString(showTitle)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComicRechargeGood> {
        override fun createFromParcel(parcel: Parcel): ComicRechargeGood {
            return ComicRechargeGood(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ComicRechargeGood?> {
            return arrayOfNulls(size)
        }
    }
}
