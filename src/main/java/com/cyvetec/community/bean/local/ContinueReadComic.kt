/*
 * Carries a comic id and title that Gson maps from JSON and that can pass between Android
 * components as a Parcelable. writeToParcel writes the id, then the title, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class ContinueReadComic() : BaseModel(), Parcelable {

    @SerializedName("comicId")
    var comicId: Long = 0

    @SerializedName("title")
    var title: String? = null

    /**
     * Reads must mirror writeToParcel exactly, long then string; swapping them would misread the
     * parcel.
     */
    constructor(parcel: Parcel) : this() {
        comicId = parcel.readLong()
        title = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(comicId)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContinueReadComic> {
        override fun createFromParcel(parcel: Parcel): ContinueReadComic {
            return ContinueReadComic(parcel)
        }

        override fun newArray(size: Int): Array<ContinueReadComic?> {
            return arrayOfNulls(size)
        }
    }
}
