/*
 * Describes one comic entry in a search tab. Gson fills it from JSON, and TabList parcels it item
 * by item. The writer and the reader use the same order: three strings, then the nullable action
 * model.
 */
package com.cyvetec.comic.rest.model.API.search

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

/**
 * 漫画
 */
data class TopicTabContent(
    @SerializedName("title")
    var title: String?,
    @SerializedName("read_count_desc")
    var readCountDesc: String?,
    @SerializedName("cover_image_url")
    var coverImageUrl: String?,
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel?
) : BaseModel(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(title)
            writeString(readCountDesc)
            writeString(coverImageUrl)
            // Passes the caller's flags through; readParcelable on the other side restores the
            // value, null included.
            writeParcelable(actionType, flags)
        }
    }

    class Creator : Parcelable.Creator<TopicTabContent> {
        override fun createFromParcel(`in`: Parcel): TopicTabContent {
            return `in`.run {
                TopicTabContent(
                        readString(),
                        readString(),
                        readString(),
                        readParcelable(TopicTabContent::class.java.classLoader)
                )
            }
        }

        override fun newArray(size: Int): Array<TopicTabContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicTabContent> = Creator()
    }
}
