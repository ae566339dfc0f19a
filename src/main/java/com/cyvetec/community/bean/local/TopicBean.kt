/*
 * Topic record read by Gson from snake_case JSON keys and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor form a pair: the constructor must read the
 * seven fields in exactly the order and types they are written, or values land in the wrong
 * properties.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class TopicBean(

        @SerializedName("id")
        var id: Long = 0L,

        @SerializedName("title")
        var title: String? = null,

        @SerializedName("cover_image_url")
        var coverImageUrl: String? = null,
        @SerializedName("vertical_image_url")
        var verticalImageUrl: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("comic_type")
        var comicType: Int = 0,
        @SerializedName("url")
        var url: String? = null

) : BaseModel(), Parcelable {

    /**
     * Mirrors writeToParcel field for field; a null string written there reads back as null, which
     * the nullable properties accept.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(coverImageUrl)
        parcel.writeString(verticalImageUrl)
        parcel.writeString(description)
        parcel.writeInt(comicType)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the companion compiles to the static CREATOR field Android looks up
     * when it rebuilds a TopicBean from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TopicBean> {
        override fun createFromParcel(parcel: Parcel): TopicBean {
            return TopicBean(parcel)
        }

        override fun newArray(size: Int): Array<TopicBean?> {
            return arrayOfNulls(size)
        }
    }
}
