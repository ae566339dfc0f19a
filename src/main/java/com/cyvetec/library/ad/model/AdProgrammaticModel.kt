/*
 * Carries the settings for programmatic ad display, read from JSON keys through Gson, and passes
 * them through Android Parcels. Most numeric and boolean fields are nullable, so writeToParcel
 * writes an int presence flag before each one. CREATOR.createFromParcel reads that flag to restore
 * either the value or null, and both methods must keep the same order. equals and hashCode cover
 * all ten constructor properties.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AdProgrammaticModel(
    @SerializedName("delay_seconds") val delaySeconds: Long? = 0,
    @SerializedName("display_ms") val displayMs: Long? = 0,
    @SerializedName("float_icon_img") val floatIconImg: String? = "",
    @SerializedName("float_title") val floatTitle: String? = null,
    @SerializedName("float_content") val floatContent: String? = null,
    @SerializedName("incentive") private var incentive: Boolean? = false,
    @SerializedName("range_end") val rangeEnd: Int? = 0,
    @SerializedName("range_start") val rangeStart: Int? = 0,
    @SerializedName("incentive_passback") private var incentivePassback: String? = null,
    @SerializedName("sdk_request_mode") private var sdkRequestMode: Int = 0
) : Parcelable {
    /**
     * A null incentive is treated as false here, while equals still tells null and false apart.
     */
    fun isIncentive(): Boolean {
        return incentive ?: false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdProgrammaticModel) return false

        if (delaySeconds != other.delaySeconds) return false
        if (displayMs != other.displayMs) return false
        if (floatIconImg != other.floatIconImg) return false
        if (floatTitle != other.floatTitle) return false
        if (floatContent != other.floatContent) return false
        if (incentive != other.incentive) return false
        if (rangeEnd != other.rangeEnd) return false
        if (rangeStart != other.rangeStart) return false
        if (incentivePassback != other.incentivePassback) return false
        if (sdkRequestMode != other.sdkRequestMode) return false

        return true
    }

    /**
     * A null boxed value adds 0; sdkRequestMode is non-null and is added directly.
     */
    override fun hashCode(): Int {
        var result = delaySeconds?.hashCode() ?: 0
        result = 31 * result + (displayMs?.hashCode() ?: 0)
        result = 31 * result + (floatIconImg?.hashCode() ?: 0)
        result = 31 * result + (floatTitle?.hashCode() ?: 0)
        result = 31 * result + (floatContent?.hashCode() ?: 0)
        result = 31 * result + (incentive?.hashCode() ?: 0)
        result = 31 * result + (rangeEnd?.hashCode() ?: 0)
        result = 31 * result + (rangeStart?.hashCode() ?: 0)
        result = 31 * result + (incentivePassback?.hashCode() ?: 0)
        result = 31 * result + sdkRequestMode
        return result
    }

    /**
     * floatTitle and floatContent print under the labels title and content.
     */
    override fun toString(): String {
        return "AdProgrammaticModel(delaySeconds=$delaySeconds, displayMs=$displayMs, floatIconImg=$floatIconImg, title=$floatTitle, content=$floatContent, incentive=$incentive, rangeEnd=$rangeEnd, rangeStart=$rangeStart, incentivePassback=$incentivePassback, sdkRequestMode=$sdkRequestMode)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With delaySeconds 5 this writes int 1 then long 5; with null it writes only int 0.
        if (delaySeconds != null) {
            parcel.writeInt(1)
            parcel.writeLong(delaySeconds!!)
        } else {
            parcel.writeInt(0)
        }

        if (displayMs != null) {
            parcel.writeInt(1)
            parcel.writeLong(displayMs!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(floatIconImg)
        parcel.writeString(floatTitle)
        parcel.writeString(floatContent)

        // Incentive takes two ints when present, the flag and then 1 or 0, so the three states
        // null, false and true all survive the round trip.
        if (incentive != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (incentive!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (rangeEnd != null) {
            parcel.writeInt(1)
            parcel.writeInt(rangeEnd!!)
        } else {
            parcel.writeInt(0)
        }

        if (rangeStart != null) {
            parcel.writeInt(1)
            parcel.writeInt(rangeStart!!)
        } else {
            parcel.writeInt(0)
        }

        // sdkRequestMode cannot be null, so it is written bare with no flag.
        parcel.writeString(incentivePassback)
        parcel.writeInt(sdkRequestMode)
    }

    companion object CREATOR : Parcelable.Creator<AdProgrammaticModel> {
        override fun createFromParcel(parcel: Parcel): AdProgrammaticModel {
            // A stored null is read back as null, not as the constructor's default 0, because
            // createFromParcel always passes the value explicitly.
            var delaySeconds = if (parcel.readInt() != 0) parcel.readLong() else null

            var displayMs = if (parcel.readInt() != 0) parcel.readLong() else null

            var floatIconImg = parcel.readString()
            var floatTitle = parcel.readString()
            var floatContent = parcel.readString()

            // The inner readInt runs only when the flag is non-zero, mirroring the two ints the
            // writer emits for a present value.
            var incentive = if (parcel.readInt() != 0) parcel.readInt() != 0 else null

            var rangeEnd = if (parcel.readInt() != 0) parcel.readInt() else null

            var rangeStart = if (parcel.readInt() != 0) parcel.readInt() else null

            var incentivePassback = parcel.readString()
            var sdkRequestMode = parcel.readInt()

            // Arguments are positional: rangeEnd comes before rangeStart, matching both the
            // constructor and the write order.
            return AdProgrammaticModel(delaySeconds, displayMs, floatIconImg, floatTitle, floatContent, incentive, rangeEnd, rangeStart, incentivePassback, sdkRequestMode)
        }

        /**
         * Android calls this to size arrays of this type; the slots start as null.
         */
        override fun newArray(size: Int): Array<AdProgrammaticModel?> {
            return arrayOfNulls(size)
        }
    }
}
