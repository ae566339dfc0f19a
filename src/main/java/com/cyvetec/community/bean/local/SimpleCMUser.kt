package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 圈子创建者等场景下的用户简要信息
 */
data class SimpleCMUser(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("nickname")
    var nickname: String? = null,
    @SerializedName("avatar_url")
    var avatarUrl: String? = null
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes, id, nickname, then avatarUrl; a change to one side
     * needs the same change to the other.
     */
    constructor(source: Parcel) : this(source.readLong(), source.readString(), source.readString())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(nickname)
        dest.writeString(avatarUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleCMUser> = object : Parcelable.Creator<SimpleCMUser> {
            override fun createFromParcel(source: Parcel): SimpleCMUser = SimpleCMUser(source)
            override fun newArray(size: Int): Array<SimpleCMUser?> = arrayOfNulls(size)
        }
    }
}
