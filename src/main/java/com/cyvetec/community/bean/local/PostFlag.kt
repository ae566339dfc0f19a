/*
 * Parcelable label for a post, made of a type code, a display text and background and text colors
 * given as hex strings. Gson maps it from JSON keys that differ from the property names, such as
 * "desc" to name. The companion holds three preset flags whose text comes from string resources.
 * The nested Creator rebuilds a flag by reading the int and then three strings, mirroring
 * writeToParcel. An extension property checks whether a possibly null flag has any text to show.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.model.comment.R

data class PostFlag(
    @SerializedName("flagType")
    val flagType: Int = 0,
    @SerializedName("desc")
    val name: String?,
    @SerializedName("bgColor")
    val bgColor: String?,
    @SerializedName("color")
    val textColor: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(flagType)
        parcel.writeString(name)
        parcel.writeString(bgColor)
        parcel.writeString(textColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * These presets are static fields, created when the PostFlag class is first initialized, so
     * UIUtil.getStringById runs at that moment; all three share the same two colors.
     */
    companion object {
        val firstFlag =
            PostFlag(1, UIUtil.getStringById(R.string.post_card_flag_first), "#FFE0CC", "#FF751A")
        val essenFlag =
            PostFlag(2, UIUtil.getStringById(R.string.post_card_flag_essen), "#FFE0CC", "#FF751A")
        val hotFlag =
            PostFlag(3, UIUtil.getStringById(R.string.post_card_flag_hot), "#FFE0CC", "#FF751A")

        @JvmField
        val CREATOR: Parcelable.Creator<PostFlag> = Creator()
    }

    class Creator : Parcelable.Creator<PostFlag> {
        override fun createFromParcel(parcel: Parcel): PostFlag {
            return PostFlag(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PostFlag?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Null-safe: a null receiver, or a flag whose name is null or empty, gives false.
 */
val PostFlag?.isValid: Boolean
    get() = (this != null && name.orEmpty().isNotEmpty())
