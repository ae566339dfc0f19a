/*
 * Holds one label hit from search results, read from JSON by Gson through the SerializedName keys
 * and passed between Android components as a Parcelable. A Parcel keeps no field names, so
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order and with the
 * same types. The arguments in createFromParcel follow the constructor's property order.
 */
package com.cyvetec.search.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class SearchResultLabel(
    @SerializedName("avatar_url") var avatarUrl: String?,
    @SerializedName("id") var id: Long = 0,
    @SerializedName("label_id") var labelId: Long = 0,
    @SerializedName("label_type") var labelType: Int = 0,
    @SerializedName("participants") var participants: Long = 0,
    @SerializedName("read_count") var readCount: Long = 0,
    @SerializedName("member_count") var memberCount: Long = 0,
    @SerializedName("name") var name: String?,
    @SerializedName("role") var role: Int = 0,
    @SerializedName("cover_url") var coverUrl: String?,
    @SerializedName("action_type") var actionType: ParcelableNavActionModel?,
    @SerializedName("show_icon") var showIcon: Boolean = false
) : BaseModel(), Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    companion object {
        /**
         * Android finds this static CREATOR field by reflection to rebuild instances, and JvmField
         * exposes it as a plain static field.
         */
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultLabel> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatarUrl)
        parcel.writeLong(id)
        parcel.writeLong(labelId)
        parcel.writeInt(labelType)
        parcel.writeLong(participants)
        parcel.writeLong(readCount)
        parcel.writeLong(memberCount)
        parcel.writeString(name)
        parcel.writeInt(role)
        parcel.writeString(coverUrl)
        // The nested model is written with its class name, so readParcelable in Creator can
        // rebuild it with this class's loader.
        parcel.writeParcelable(actionType, flags)
        // showIcon is stored as an int, 1 or 0, and read back as true for any nonzero value.
        parcel.writeInt(if (showIcon) 1 else 0)
    }

    class Creator : Parcelable.Creator<SearchResultLabel> {
        override fun createFromParcel(source: Parcel): SearchResultLabel {
            return SearchResultLabel(
                    source.readString(),
                    source.readLong(),
                    source.readLong(),
                    source.readInt(),
                    source.readLong(),
                    source.readLong(),
                    source.readLong(),
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readParcelable(SearchResultLabel::class.java.classLoader),
                    source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SearchResultLabel?> {
            return arrayOfNulls(size)
        }
    }

}
