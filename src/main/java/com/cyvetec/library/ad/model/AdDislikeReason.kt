/*
 * Models a dislike reason for an ad, read by Gson from the id, name, icon and children fields and
 * passed between components as a Parcelable. A reason can hold a nested list of child reasons, so
 * equality, hashing and parceling all recurse through that list. writeToParcel and CREATOR must
 * keep the same field order, because the parcel carries no field names.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 广告不喜欢原因
 *
 */
class AdDislikeReason(
        @SerializedName("id") private var id: Long = 0L,
        @SerializedName("name") private var name: String? = null,
        @SerializedName("icon") private var icon: String? = null,
        @SerializedName("children") private var secondOptionList: List<AdDislikeReason>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdDislikeReason) return false

        // The list comparison uses List equality, which calls this equals on each child in order,
        // so two reasons match only if every nested level matches.
        return id == other.id &&
                name == other.name &&
                icon == other.icon &&
                secondOptionList == other.secondOptionList
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + (secondOptionList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdDislikeReason(id=$id, name=$name, icon=$icon, secondOptionList=$secondOptionList)"
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(icon)
        val list = secondOptionList
        // A 1 or 0 flag comes before the list so that null and empty lists stay distinct after
        // unparceling; for example, two childless children give 1, 2, then long, string, string, 0
        // for each child.
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (reason in list) {
                reason.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdDislikeReason> = object : Parcelable.Creator<AdDislikeReason> {
            override fun createFromParcel(source: Parcel): AdDislikeReason {
                val id = source.readLong()
                val name = source.readString()
                val icon = source.readString()
                // Reads the flag and count in the order writeToParcel wrote them, then calls this
                // same method once per child to rebuild nested levels.
                val list = if (source.readInt() != 0) {
                    var count = source.readInt()
                    val result = ArrayList<AdDislikeReason>(count)
                    while (count != 0) {
                        result.add(createFromParcel(source))
                        count--
                    }
                    result
                } else null
                return AdDislikeReason(id, name, icon, list)
            }

            override fun newArray(size: Int): Array<AdDislikeReason?> {
                return arrayOfNulls(size)
            }
        }
    }
}
