/*
 * Resume point for playback: a played position in milliseconds plus a model read from the JSON key
 * post. Gson fills both fields, but a Parcel round trip carries only the position, so a copy
 * rebuilt from a Parcel has universalModel null.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class ComicVideoContinuePlay(
    @SerializedName("playedMillis")
    var playedMillis: Long = 0L,
    @SerializedName("post")
    var universalModel: KUniversalModel? = null
) : Parcelable, IKeepWholeClass {
    // Only playedMillis is parceled; universalModel is left at its default
    constructor(parcel: Parcel) : this(parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The secondary constructor reads back exactly this one long. Any field added here needs a
        // matching read there, in the same order.
        parcel.writeLong(playedMillis)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComicVideoContinuePlay> {
        override fun createFromParcel(parcel: Parcel): ComicVideoContinuePlay {
            return ComicVideoContinuePlay(parcel)
        }

        override fun newArray(size: Int): Array<ComicVideoContinuePlay?> {
            return arrayOfNulls(size)
        }
    }
}
