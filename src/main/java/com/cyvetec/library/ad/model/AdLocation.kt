/*
 * Describes where an ad is expected to show, using an impression location code, a coordinate list
 * and a coordinate type, all read by Gson and parceled. yCoord derives a single value from the
 * list when the type allows it. writeToParcel and the CREATOR companion write and read the fields
 * in one fixed order.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AdLocation(
        @SerializedName("estimate_impression_location")
        val estimateImpressionLocation: Int,

        @SerializedName("coords")
        val coords: List<Int>?,

        @SerializedName("coords_type")
        private val coordsType: Int
) : Parcelable {

    /**
     * coordsType 为 2 时取 coords 中下标为 1 的值，否则为 -1
     */
    val yCoord: Int
        get() = when (coordsType) {
            // For example, coords [10, 240] with type 2 give 240, while a null list or one with
            // fewer than two entries gives -1 here too.
            2 -> coords?.getOrNull(1) ?: -1
            else -> -1
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdLocation) return false

        return estimateImpressionLocation == other.estimateImpressionLocation &&
                coords == other.coords &&
                coordsType == other.coordsType
    }

    override fun hashCode(): Int {
        var result = estimateImpressionLocation
        result = 31 * result + (coords?.hashCode() ?: 0)
        result = 31 * result + coordsType
        return result
    }

    override fun toString(): String {
        return "AdLocation(location=$estimateImpressionLocation, margins=$coords, coordsType=$coordsType)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(estimateImpressionLocation)
        // A 1 or 0 flag comes before the list so that a null coords reads back as null rather than
        // as an empty list; the size and then each value follow.
        coords.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach(parcel::writeInt)
            }
        }
        parcel.writeInt(coordsType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object itself is the Creator; createFromParcel must read location, flag,
     * count, values and coordsType in exactly the order writeToParcel wrote them, or every later
     * field shifts.
     */
    companion object CREATOR : Parcelable.Creator<AdLocation> {
        override fun createFromParcel(parcel: Parcel): AdLocation {
            val location = parcel.readInt()
            val list = if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                val result = ArrayList<Int>(count)
                while (count != 0) {
                    result.add(parcel.readInt())
                    count--
                }
                result
            } else null
            val coordsType = parcel.readInt()
            return AdLocation(location, list, coordsType)
        }

        override fun newArray(size: Int): Array<AdLocation?> {
            return arrayOfNulls(size)
        }
    }

}
