/*
 * Records whether an ad is thrown and a numeric reason, and passes both through a Parcel. Only the
 * flag can be read through a method.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

/**
 * POINT:抛出广告的配置
 */
data class ThrowConfig(
    private var isThrow: Boolean = false,
    private var throwReason: Int = 0
) : Parcelable {

    /**
     * Reads the flag stored as an int, where any non-zero value means true, then reads the reason.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt() != 0, parcel.readInt())

    /**
     * Lets callers read the flag while the property itself stays private.
     */
    fun isThrowing(): Boolean = isThrow

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isThrow) 1 else 0)
        parcel.writeInt(throwReason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThrowConfig> {
        override fun createFromParcel(parcel: Parcel): ThrowConfig {
            return ThrowConfig(parcel)
        }

        override fun newArray(size: Int): Array<ThrowConfig?> {
            return arrayOfNulls(size)
        }
    }
}
