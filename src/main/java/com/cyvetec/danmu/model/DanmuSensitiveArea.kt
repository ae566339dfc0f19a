/*
 * Describes one sensitive rectangle by its x and y start and end values, which Gson maps from the
 * x_start, x_end, y_start and y_end keys. It is parcelled as four ints in that order. The Parcel
 * constructor reads them back by position, so its argument order must match writeToParcel.
 */
package com.cyvetec.danmu.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass

data class DanmuSensitiveArea(@SerializedName("x_start") var x_start: Int = 0,
                              @SerializedName("x_end") var x_end: Int = 0,
                              @SerializedName("y_start") var y_start: Int = 0,
                              @SerializedName("y_end") var y_end: Int = 0) : Parcelable, IKeepClass {

    constructor(`in`: Parcel) : this(
            `in`.readInt(),
            `in`.readInt(),
            `in`.readInt(),
            `in`.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.x_start)
        dest.writeInt(this.x_end)
        dest.writeInt(this.y_start)
        dest.writeInt(this.y_end)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static field that Android's Parcelable lookup
     * expects; DanmuImageInfo also passes it to createTypedArrayList.
     */
    companion object CREATOR : Parcelable.Creator<DanmuSensitiveArea> {
        override fun createFromParcel(parcel: Parcel): DanmuSensitiveArea {
            return DanmuSensitiveArea(parcel)
        }

        override fun newArray(size: Int): Array<DanmuSensitiveArea?> {
            return arrayOfNulls(size)
        }
    }
}
