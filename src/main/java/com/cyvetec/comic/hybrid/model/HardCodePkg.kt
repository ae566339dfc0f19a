/*
 * Parcelable value holding a package name with a start and end time in milliseconds; writeToParcel
 * writes the string and then both longs, and the Parcel constructor reads them back in that same
 * order.
 */
package com.cyvetec.comic.hybrid.model

import android.os.Parcel
import android.os.Parcelable

data class HardCodePkg(
    private val pkgName: String,
    private val startTime: Long,
    private val endTime: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HardCodePkg> = object : Parcelable.Creator<HardCodePkg> {
            override fun createFromParcel(source: Parcel): HardCodePkg {
                return HardCodePkg(source)
            }

            override fun newArray(size: Int): Array<HardCodePkg?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Must read the fields in the order writeToParcel writes them; a null string read from the
     * parcel becomes an empty package name.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readLong(),
        source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pkgName)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

}
