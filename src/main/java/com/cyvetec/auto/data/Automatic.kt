/*
 * Carries auto-reading data for one comic: ids, an AI-scrolling flag, comic size and a list of
 * frames. Gson fills it from the JSON keys declared below, and it can cross Android component
 * boundaries as a Parcelable. The parcel constructor reads values in exactly the order
 * writeToParcel writes them, so the two must change together. Frames travel as a typed list
 * rebuilt through FrameBean's CREATOR.
 */
package com.cyvetec.auto.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * These strings are the JSON key names that Gson maps onto the properties.
 */
private const val COLUMN_TOPIC      = "topic_id"
private const val COLUMN_COMIC      = "comic_id"
private const val COLUMN_ID         = "id"
private const val COLUMN_FRAMES     = "frames"
private const val COLUMN_IDENTITY   = "identity"
private const val COLUMN_AI_SCROLL  = "is_ai_scrolling"
private const val COLUMN_WIDTH      = "comic_width"
private const val COLUMN_HEIGHT     = "comic_height"

data class Automatic(
    @SerializedName(COLUMN_ID) var id: String? = null,
    @SerializedName(COLUMN_IDENTITY) var identity: String? = null,
    @SerializedName(COLUMN_TOPIC) var topicId: Long = 0,
    @SerializedName(COLUMN_COMIC) var comicId: Long = 0,
    @SerializedName(COLUMN_AI_SCROLL) var isAiScrolling: Int = 0,
    @SerializedName(COLUMN_WIDTH) var comicWidth: Int = 0,
    @SerializedName(COLUMN_HEIGHT) var comicHeight: Int = 0,
    @SerializedName(COLUMN_FRAMES) var frames: MutableList<FrameBean>? = null
) : BaseModel(), Parcelable {

    /**
     * Reads two strings, two longs, three ints, then the frame list; any change to this order
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.createTypedArrayList(FrameBean)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(identity)
        parcel.writeLong(topicId)
        parcel.writeLong(comicId)
        parcel.writeInt(isAiScrolling)
        parcel.writeInt(comicWidth)
        parcel.writeInt(comicHeight)
        // A null frames list is written as a marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(frames)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR, the name Android's Parcelable machinery looks up to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<Automatic> {
        override fun createFromParcel(parcel: Parcel): Automatic {
            return Automatic(parcel)
        }

        override fun newArray(size: Int): Array<Automatic?> {
            return arrayOfNulls(size)
        }
    }
}
