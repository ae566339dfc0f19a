/*
 * One content entry of a frame: a type string, a character count and a weight. Gson fills it from
 * JSON, and it is parcelled field by field.
 */
package com.cyvetec.auto.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

private const val COLUMN_TYPE = "type"
private const val COLUMN_NUM_CHAR = "num_char"
private const val COLUMN_WEIGHT = "weight"

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and missing JSON
 * keys keep null, 0 and 0F.
 */
data class FrameContentBean(
    @SerializedName(COLUMN_TYPE) var type: String? = null,
    @SerializedName(COLUMN_NUM_CHAR) var charNum: Int = 0,
    @SerializedName(COLUMN_WEIGHT) var weight: Float = 0F
) : OffsetData(), Parcelable, IKeepWholeClass {
    /**
     * Reads a string, an int and a float, matching the order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(charNum)
        parcel.writeFloat(weight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FrameContentBean> {
        override fun createFromParcel(parcel: Parcel): FrameContentBean {
            return FrameContentBean(parcel)
        }

        override fun newArray(size: Int): Array<FrameContentBean?> {
            return arrayOfNulls(size)
        }
    }

}
