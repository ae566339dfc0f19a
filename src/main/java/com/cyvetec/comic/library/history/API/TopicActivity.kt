package com.cyvetec.comic.library.history.API

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Activity running on a topic in the reading history.
 */
data class TopicActivity(
    @SerializedName("title")
    var title: String? = null
) : Parcelable {

    /**
     * Only the title is written, and createFromParcel reads one string back. A new field has to be
     * written and read in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<TopicActivity> {
        override fun createFromParcel(source: Parcel): TopicActivity = TopicActivity(source.readString())

        override fun newArray(size: Int): Array<TopicActivity?> = arrayOfNulls(size)
    }
}
