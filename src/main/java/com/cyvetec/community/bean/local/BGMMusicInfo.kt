/*
 * Describes one background music track parsed from JSON, with ids, URLs, display text, ordering
 * and recommendation fields. Equality follows the numeric sid when it is positive and the name
 * otherwise. The Parcelable form writes only a marker int, so an instance rebuilt from a Parcel
 * has every field at its default value.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

open class BGMMusicInfo : BaseModel(), Parcelable {

    @JvmField
    @SerializedName("atmdSid")
    var atmdSid: String? = null

    @JvmField
    @SerializedName("iconUrl")
    var iconUrl: String? = null

    @JvmField
    @SerializedName("name")
    var name: String? = null

    /**
     * Values of 0 or below make equals fall back to comparing name.
     */
    @JvmField
    @SerializedName("sid")
    var sid: Long = 0L

    @SerializedName("sidStr")
    var sidStr: String? = null

    @JvmField
    @SerializedName("soundUrl")
    var soundUrl: String? = null

    @JvmField
    @SerializedName("comment")
    var comment: String? = null

    @JvmField
    @SerializedName("order")
    var order: Long = 0

    @JvmField
    @SerializedName("orderDeadline")
    var orderDeadline: Long = 0

    @SerializedName("artist")
    var artist: String? = null

    @JvmField
    @SerializedName("source")
    var source: Long = 0

    @JvmField
    @SerializedName("status")
    var status: Int = 0

    @SerializedName("recommendReason")
    var recommendReason: String? = null

    @SerializedName("recommendIcon")
    var recommendIcon: String? = null

    @JvmField
    @SerializedName("categoryName")
    var categoryName: String? = null

    @SerializedName("recommendSource")
    var recommendSource: String? = null

    @SerializedName("editorChoice")
    var editorChoice: String? = null

    @SerializedName("appHomeTitle")
    var appHomeTitle: String? = null

    companion object CREATOR : Parcelable.Creator<BGMMusicInfo> {
        /**
         * A nonzero marker yields a new instance with default fields; a zero marker yields null,
         * which the nullable return type allows.
         */
        override fun createFromParcel(parcel: Parcel): BGMMusicInfo? {
            return if (parcel.readInt() != 0) BGMMusicInfo() else null
        }

        override fun newArray(size: Int): Array<BGMMusicInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the marker 1 is written; no field values enter the Parcel.
        dest.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        // E.g. two tracks with sid 12 are equal whatever their names; with sid 0, two tracks named
        // "A" are equal.
        return if (sid > 0) {
            other is BGMMusicInfo && other.sid == sid
        } else {
            other is BGMMusicInfo && other.name == name
        }
    }

    override fun hashCode(): Int {
        // Each field is folded in with the 31 multiplier, with null fields counting as 0.
        var result = sid.hashCode()
        result = 31 * result + (atmdSid?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (soundUrl?.hashCode() ?: 0)
        result = 31 * result + source.hashCode()
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + order.hashCode()
        result = 31 * result + orderDeadline.hashCode()
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        result = 31 * result + (artist?.hashCode() ?: 0)
        result = 31 * result + (sidStr?.hashCode() ?: 0)
        result = 31 * result + (recommendReason?.hashCode() ?: 0)
        result = 31 * result + (recommendIcon?.hashCode() ?: 0)
        result = 31 * result + (recommendSource?.hashCode() ?: 0)
        result = 31 * result + (editorChoice?.hashCode() ?: 0)
        result = 31 * result + (appHomeTitle?.hashCode() ?: 0)
        return result
    }
}
