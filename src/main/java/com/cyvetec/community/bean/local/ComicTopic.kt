/*
 * Describes a comic topic as Gson maps it from JSON, with a Parcelable form for passing between
 * Android components. The Parcel constructor first builds a default instance and then assigns each
 * property, so its read order must match the write order in writeToParcel.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ComicTopic(

    @SerializedName(value = "topicId")
    var topicId: Long = 0,

    @SerializedName(value = "title")
    var title: String? = null,

    @SerializedName(value = "coverUrl")
    var coverUrl: String? = null,

    @SerializedName(value = "comicCount")
    var comicCount: Int = 0,

    @SerializedName(value = "topicLables")
    var topicLables: MutableList<String>? = null,

    @SerializedName(value = "continueReadComic")
    var continueReadComic: ContinueReadComic? = null,

    ) : BaseModel(), Parcelable {

    /**
     * Calls the all-default constructor and then overwrites each property; any property not read
     * here would keep its default, such as 0 or null.
     */
    constructor(parcel: Parcel) : this() {
        topicId = parcel.readLong()
        title = parcel.readString()
        coverUrl = parcel.readString()
        comicCount = parcel.readInt()
        topicLables = parcel.createStringArrayList()
        continueReadComic = parcel.readParcelable<ContinueReadComic>(ContinueReadComic::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(topicId)
        parcel.writeString(title)
        parcel.writeString(coverUrl)
        parcel.writeInt(comicCount)
        // writeStringList pairs with createStringArrayList in the constructor, so a null label
        // list reads back as null.
        parcel.writeStringList(topicLables)
        parcel.writeParcelable(continueReadComic, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComicTopic> {
        override fun createFromParcel(parcel: Parcel): ComicTopic {
            return ComicTopic(parcel)
        }

        override fun newArray(size: Int): Array<ComicTopic?> {
            return arrayOfNulls(size)
        }
    }

}
