/*
 * Gson model for one tab entry that can also be passed between Android components as a Parcelable.
 * writeToParcel writes the six fields in declaration order, and CREATOR reads them back in that
 * same order, so any field added or moved must change in both places.
 */
package com.cyvetec.comic.rest.model.API.search

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class LabelTabContent(
    @SerializedName("name")
    var name: String?,
    @SerializedName("read_count_desc")
    var readCountDesc: String?,
    @SerializedName("participants_desc")
    var participantsDesc: String?,
    @SerializedName("avatar_url")
    var avatarUrl: String?,
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel? = null,
    @SerializedName("show_icon")
    var showIcon: Boolean = false
) : BaseModel(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(readCountDesc)
        parcel.writeString(participantsDesc)
        parcel.writeString(avatarUrl)
        // writeParcelable also records the action's class name, so reading it back needs a class
        // loader that can find that class.
        parcel.writeParcelable(actionType, flags)
        // The flag is stored as 1 or 0; on reading, any non-zero int means true.
        parcel.writeInt(if (showIcon) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LabelTabContent> {
        override fun createFromParcel(parcel: Parcel): LabelTabContent {
            return LabelTabContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(LabelTabContent::class.java.classLoader),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<LabelTabContent?> {
            return arrayOfNulls(size)
        }
    }

}
