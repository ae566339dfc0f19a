/*
 * Tab entry holding a name, a page number and a selection flag. Gson fills it from JSON, and
 * Android can copy it through a Parcel, which writes and reads the three fields in one fixed
 * order.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class ComicVideoBatchTab(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("page")
    var page: Int = 0,
    @SerializedName("selected")
    var selected: Boolean
) : Parcelable, IKeepWholeClass {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(page)
        // The flag is written as an int, 1 for true and 0 for false. The reader treats any nonzero
        // value as true.
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComicVideoBatchTab> {
        override fun createFromParcel(parcel: Parcel): ComicVideoBatchTab {
            // Reads must follow the write order exactly: name, then page, then selected.
            return ComicVideoBatchTab(parcel.readString(), parcel.readInt(), parcel.readInt()!=0)
        }

        override fun newArray(size: Int): Array<ComicVideoBatchTab?> {
            return arrayOfNulls(size)
        }
    }
}
