/*
 * Describes a user as parsed from JSON by Gson field names and passes it between Android
 * components as a Parcelable.
 */
package com.cyvetec.client.library.danmakuapi.net.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@Suppress("unused")
open class User : Parcelable {
    @SerializedName("id")
    var userId: Long = 0L
        /**
         * Settable only inside the class; Gson fills it through reflection.
         */
        private set

    @SerializedName("avatar_url")
    private var avatarUrl: String? = null

    @SerializedName("user_role")
    private var userRole: String? = null

    @SerializedName("nickname")
    private var nickname: String? = null

    constructor(){}

    /**
     * Reads fields in the same order writeToParcel writes them (id, avatar, role, nickname);
     * changing either order without the other corrupts the restored values.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readLong()
        avatarUrl = parcel.readString()
        userRole = parcel.readString()
        nickname = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userId)
        dest.writeString(avatarUrl)
        dest.writeString(userRole)
        dest.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
