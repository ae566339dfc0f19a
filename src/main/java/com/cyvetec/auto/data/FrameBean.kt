/*
 * One frame of auto-reading data, holding a list of content entries. Gson fills it from the
 * "content" key, and it is parcelled as a typed list of FrameContentBean.
 */
package com.cyvetec.auto.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

private const val COLUMN_CONTENT = "content"

data class FrameBean(@SerializedName(COLUMN_CONTENT) var content: MutableList<FrameContentBean>? = null) : OffsetData(), Parcelable, IKeepWholeClass {
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(FrameContentBean)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only content is written; the parcel constructor reads just this list back, and a null
        // list returns as null.
        parcel.writeTypedList(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FrameBean> {
        override fun createFromParcel(parcel: Parcel): FrameBean {
            return FrameBean(parcel)
        }

        override fun newArray(size: Int): Array<FrameBean?> {
            return arrayOfNulls(size)
        }
    }
}
