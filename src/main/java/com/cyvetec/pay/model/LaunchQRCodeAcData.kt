/*
 * Packs payment values (pay source, goods type and id, price, pay and tracking info) into a
 * Parcelable so they can be passed between Android components. The secondary constructor must read
 * the nine fields in the same order and with the same types that writeToParcel writes them.
 * CREATOR rebuilds each instance through that constructor.
 */
package com.cyvetec.pay.model

import android.os.Parcel
import android.os.Parcelable

/**
 * <pre>
 * Description:支持二维码ac数据
 */
data class LaunchQRCodeAcData(
    val paySource: Int = 0,
    val goodType: Int = 0,
    val goodId:Long =0,
    val realPrice:String="",
    val payInfo:String = "",
    val trackInfo:String="",
    var topicId: Long = 0,
    var bannerSourceType : Int = 0,
    val noticeType: String = "",
) : Parcelable{
    /**
     * Each string read is asserted non-null, so a parcel holding a null string in any of those
     * slots throws instead of producing an object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(paySource)
        parcel.writeInt(goodType)
        parcel.writeLong(goodId)
        parcel.writeString(realPrice)
        parcel.writeString(payInfo)
        parcel.writeString(trackInfo)
        parcel.writeLong(topicId)
        parcel.writeInt(bannerSourceType)
        parcel.writeString(noticeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it unmarshals instances.
     */
    companion object CREATOR : Parcelable.Creator<LaunchQRCodeAcData> {
        override fun createFromParcel(parcel: Parcel): LaunchQRCodeAcData {
            return LaunchQRCodeAcData(parcel)
        }

        override fun newArray(size: Int): Array<LaunchQRCodeAcData?> {
            return arrayOfNulls(size)
        }
    }

}
