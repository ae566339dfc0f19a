/*
 * Carries an ad error code and message, parceled so it can be handed across components, and can be
 * pulled out of a result map.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 广告错误信息
 *
 */
class AdErrorMessage(val errCode: Int?,
                     val errMsg: String?) : Parcelable {
    /**
     * readValue mirrors writeValue in writeToParcel, so a null errCode survives the round trip
     * instead of turning into 0.
     */
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString()
    )

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdErrorMessage) return false

        return errCode == other.errCode &&
                errMsg == other.errMsg
    }

    override fun hashCode(): Int {
        var result = errCode.hashCode()
        result = 31 * result + (errMsg?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdErrorMessage(errCode=$errCode, errMsg=$errMsg)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(errCode)
        writeString(errMsg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdErrorMessage> = object : Parcelable.Creator<AdErrorMessage> {
            override fun createFromParcel(source: Parcel): AdErrorMessage = AdErrorMessage(source)
            override fun newArray(size: Int): Array<AdErrorMessage?> = arrayOfNulls(size)
        }

        /**
         * Returns null when the map is null, has no "error_msg" key, or holds some other type
         * there, since as? yields null rather than throwing.
         */
        fun fromMap(map: Map<String, Any>?): AdErrorMessage? {
            return map?.get("error_msg") as? AdErrorMessage
        }
    }
}
