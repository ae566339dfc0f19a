/*
 * Access info for a video: a vipAdvance flag, two icon URLs and a canWatch flag. Gson fills the
 * fields, and Parcel copies them in one fixed order. equals and hashCode compare all four fields,
 * so two instances with the same values match even though this is not a data class.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class ComicVideoExtendInfo() : BaseModel(), Parcelable {
    @JvmField
    @SerializedName("vipAdvance")
    var vipAdvance: Boolean = false
    /**
     * "提前看"图标url
     */
    @JvmField
    @SerializedName("vipAdvanceIconUrl")
    var vipAdvanceIconUrl: String? = null
    @JvmField
    @SerializedName("miniVipAdvanceIconUrl")
    var miniVipAdvanceIconUrl: String? = null
    @JvmField
    @SerializedName("canWatch")
    var canWatch: Boolean = false

    constructor(parcel: Parcel) : this() {
        // Each boolean is stored as a single byte. The reads here must keep the exact order used
        // by writeToParcel.
        vipAdvance = parcel.readByte() != 0.toByte()
        vipAdvanceIconUrl = parcel.readString()
        miniVipAdvanceIconUrl = parcel.readString()
        canWatch = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (vipAdvance) 1 else 0)
        parcel.writeString(vipAdvanceIconUrl)
        parcel.writeString(miniVipAdvanceIconUrl)
        parcel.writeByte(if (canWatch) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val INVALID_ID = -10L
        @JvmField
        val CREATOR = object : Parcelable.Creator<ComicVideoExtendInfo> {
            override fun createFromParcel(parcel: Parcel): ComicVideoExtendInfo {
                return ComicVideoExtendInfo(parcel)
            }

            override fun newArray(size: Int): Array<ComicVideoExtendInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using an is-check means a subclass instance never equals
        // a base instance.
        if (javaClass != other?.javaClass) return false

        other as ComicVideoExtendInfo

        if (vipAdvance != other.vipAdvance) return false
        if (vipAdvanceIconUrl != other.vipAdvanceIconUrl) return false
        if (miniVipAdvanceIconUrl != other.miniVipAdvanceIconUrl) return false
        if (canWatch != other.canWatch) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, using the multiplier 31 and counting
        // null URLs as 0. This keeps equal objects at equal hash codes.
        var result = vipAdvance.hashCode()
        result = 31 * result + (vipAdvanceIconUrl?.hashCode() ?: 0)
        result = 31 * result + (miniVipAdvanceIconUrl?.hashCode() ?: 0)
        result = 31 * result + canWatch.hashCode()
        return result
    }


}
