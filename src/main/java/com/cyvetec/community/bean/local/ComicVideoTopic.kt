/*
 * Related topic holding an id, a name, a cover URL and a navigation action. Gson fills it, and it
 * can also pass through a Parcel. The action is nested as its own Parcelable, so it is written and
 * read by its own type's parcel logic.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class ComicVideoTopic(
    @SerializedName("topicId")
    var topicId: Long = 0L,
    @SerializedName("topicName")
    var topicName: String? = null,
    @SerializedName("topicCover")
    var topicCover: String? = null,
    @SerializedName("action")
    var action: ParcelableNavActionModel? = null

) : Parcelable, IKeepWholeClass {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(topicId)
        parcel.writeString(topicName)
        parcel.writeString(topicCover)
        // writeParcelable stores the action's class name ahead of its data, and it also accepts a
        // null action.
        parcel.writeParcelable(action,flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComicVideoTopic> {
        override fun createFromParcel(parcel: Parcel): ComicVideoTopic {
            // The argument order mirrors writeToParcel: id, name, cover, then action.
            return ComicVideoTopic(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(ComicVideoTopic::class.java.classLoader),

            )
        }

        override fun newArray(size: Int): Array<ComicVideoTopic?> {
            return arrayOfNulls(size)
        }
    }
}
