/*
 * Carries one user entry of a search result, filled from JSON by Gson through the SerializedName
 * keys and passed between Android components as a Parcelable. Parceling is a fixed-order stream:
 * writeToParcel writes the eighteen fields in declaration order, and the private constructor reads
 * them back in that same order. CREATOR is the entry point that rebuilds an instance from a
 * parcel. Adding, removing or reordering a field means changing both sides identically, or later
 * values are read into the wrong fields.
 */
package com.cyvetec.search.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.api.model.HeadCharm
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

/**
 * 搜索结果的用户
 *
 */
data class SearchResultUser(
    @SerializedName("avatar_url")
    var avatarUrl: String?,
    @SerializedName("fans_count")
    var fansCount: Long = 0,
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("intro")
    var intro: String?,
    @SerializedName("nickname")
    var nickname: String?,
    @SerializedName("post_count")
    var postCount: Int = 0,
    @SerializedName("vip_type")
    var vipType: Int = 0,
    @SerializedName("u_intro")
    var uIntro: String?,
    @SerializedName("living")
    var living: Boolean = false,
    @SerializedName("follow_status")
    var followStatus: Int? = 0,
    @SerializedName("user_role")
    var userRole: Int = 0,
    @SerializedName("user_role_mark")
    var userRoleMark: Int = 0,
    @SerializedName("vip_icon")
    var vipIcon: String?,

    @SerializedName("recommend_text")
    var recommendText: String?,
    @SerializedName("headCharm")
    var headCharm: HeadCharm?,

    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel?,

    @SerializedName("nameplate_image")
    val nameplateImage: String?,
    @SerializedName("nameplate_id")
    val nameplateId: Int
) : BaseModel(), Parcelable {


    /**
     * Create from parcel.
     *
     * @param input Input.
     */
    private constructor(input: Parcel) : this(
        input.readString(),
        input.readLong(),
        input.readInt(),
        input.readString(),
        input.readString(),
        input.readInt(),
        input.readInt(),
        input.readString(),
        input.readInt() != 0,
        if (input.readInt() != 0) input.readInt() else null,
        input.readInt(),
        input.readInt(),
        input.readString(),
        input.readString(),
        input.readParcelable(SearchResultUser::class.java.classLoader),
        input.readParcelable(SearchResultUser::class.java.classLoader),
        input.readString(),
        input.readInt()
    )

    /**
     * Write to parcel.
     * followStatus is written as a presence flag followed by its value when present.
     *
     * @param dest  Destination.
     * @param flags Flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString also accepts null, so nullable strings such as avatarUrl need no presence
        // flag of their own.
        dest?.writeString(avatarUrl)
        // fansCount is a Long and is read back with readLong; reading it as an int would shift
        // every following value.
        dest?.writeLong(fansCount)
        dest?.writeInt(id)
        dest?.writeString(intro)
        dest?.writeString(nickname)
        dest?.writeInt(postCount)
        dest?.writeInt(vipType)
        dest?.writeString(uIntro)
        // Booleans are stored as the int 1 or 0, and the constructor turns any nonzero int back
        // into true.
        dest?.writeInt(if (living) 1 else 0)
        // For example, a value of 2 writes the pair 1, 2, while null writes a single 0; the
        // constructor reads the flag first and only then a second int, so both sides must change
        // together.
        if (followStatus != null) {
            dest?.writeInt(1)
            dest?.writeInt(followStatus!!)
        } else {
            dest?.writeInt(0)
        }
        dest?.writeInt(userRole)
        dest?.writeInt(userRoleMark)
        dest?.writeString(vipIcon)
        dest?.writeString(recommendText)
        // Nested parcelables use the same flags; the reader loads them with this class's class
        // loader, and a null value comes back as null.
        dest?.writeParcelable(headCharm, flags)
        dest?.writeParcelable(actionType, flags)
        dest?.writeString(nameplateImage)
        // This is the last value in the stream, so a new field appended here must also be appended
        // at the end of the constructor's read list.
        dest?.writeInt(nameplateId)
    }

    /**
     * Returning 0 declares that the parcel content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Holds the parcelable creator.
     */
    companion object {
        /**
         * The constant CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultUser> =
            object : Parcelable.Creator<SearchResultUser> {
                // Rebuilds an instance by running the private constructor, which consumes the
                // parcel from its current read position.
                override fun createFromParcel(source: Parcel): SearchResultUser? {
                    return SearchResultUser(source)
                }

                // Creates an array of the requested size with every slot null.
                override fun newArray(size: Int): Array<SearchResultUser?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
