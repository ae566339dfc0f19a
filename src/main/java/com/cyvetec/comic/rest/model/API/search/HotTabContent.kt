/*
 * Hot-list entry parsed from JSON that can also travel in an Android Parcel; writeToParcel and
 * CREATOR must handle the five fields in the same order.
 */
package com.cyvetec.comic.rest.model.API.search

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class HotTabContent(
    @SerializedName("title")
    var title: String?,
    @SerializedName("heat_count")
    var heatCount: Long,
    @SerializedName("reveal")
    var reveal: Int,
    @SerializedName("display_icon_url")
    var displayIconUrl: String? = null,
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel?
) : BaseModel(), Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are written as title, heatCount, reveal, displayIconUrl, actionType; changing this
     * order without changing createFromParcel misreads every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeLong(heatCount)
        writeInt(reveal)
        writeString(displayIconUrl)
        writeParcelable(actionType, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotTabContent> = object : Parcelable.Creator<HotTabContent> {
            // The class loader is passed so that readParcelable can resolve the
            // ParcelableNavActionModel class while unparceling.
            override fun createFromParcel(source: Parcel): HotTabContent = HotTabContent(
                source.readString(),
                source.readLong(),
                source.readInt(),
                source.readString(),
                source.readParcelable<ParcelableNavActionModel>(HotTabContent::class.java.classLoader)
            )
            override fun newArray(size: Int): Array<HotTabContent?> = arrayOfNulls(size)
        }
    }
}
