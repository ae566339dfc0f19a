/*
 * Parcelable launch parameters carrying a compilation id, a post id and an optional trigger page.
 * The parcel constructor reads the two longs and then the string in the same order that
 * writeToParcel writes them. Any added field must be written and read at the same position.
 * CREATOR rebuilds instances through that constructor.
 */
package com.cyvetec.community.ugc.groupmediacomic.model

import android.os.Parcel
import android.os.Parcelable

data class LaunchGroupMediaComicDetailParam(
    private val compilationId: Long = 0,
    private val postId: Long = 0L,
    private val triggerPage: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(compilationId)
        parcel.writeLong(postId)
        parcel.writeString(triggerPage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LaunchGroupMediaComicDetailParam> {
        override fun createFromParcel(parcel: Parcel): LaunchGroupMediaComicDetailParam {
            return LaunchGroupMediaComicDetailParam(parcel)
        }

        override fun newArray(size: Int): Array<LaunchGroupMediaComicDetailParam?> {
            return arrayOfNulls(size)
        }
    }
}
