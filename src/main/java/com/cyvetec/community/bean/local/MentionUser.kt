/*
 * Immutable mention target, a user id plus a nickname, that Gson fills from JSON and that can
 * travel through a Parcel. The secondary constructor reads the long and then the nullable string,
 * in exactly the order writeToParcel writes them. A new field must be added to both, in the same
 * position, or unparceling misreads the data.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass

data class MentionUser(
    @SerializedName("id")
    val uid: Long = 0,
    @SerializedName("nickname")
    val nickname: String?
) : Parcelable, IKeepClass {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MentionUser> {
        override fun createFromParcel(parcel: Parcel): MentionUser {
            return MentionUser(parcel)
        }

        override fun newArray(size: Int): Array<MentionUser?> {
            return arrayOfNulls(size)
        }
    }


}
