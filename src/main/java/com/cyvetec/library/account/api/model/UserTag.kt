/*
 * User identity tag, deserialized by Gson from tagType, tagId and tagName and parceled in that
 * same field order.
 */
package com.cyvetec.library.account.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass

/**
 * 用户标签___用户身份
 */
data class UserTag(
    @SerializedName("tagType")
    val tagType: String,
    @SerializedName("tagId")
    val id: Long = 0L,
    @SerializedName("tagName")
    val tagName: String? = null
) : Parcelable, IKeepClass {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(tagType)
        writeLong(id)
        writeString(tagName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserTag> = object : Parcelable.Creator<UserTag> {
            // readString()!! throws NullPointerException if tagType was written as null, so the
            // constructor's non-null tagType holds.
            override fun createFromParcel(source: Parcel) = UserTag(
                source.readString()!!,
                source.readLong(),
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<UserTag>(size)
        }
    }
}
