/*
 * Holds the settings for one ad position, read from JSON through Gson's @SerializedName keys, and
 * passes them between Android components as a Parcelable. equals, hashCode and toString each cover
 * all nineteen constructor properties, so two instances are equal only when every setting matches.
 * writeToParcel and CREATOR.createFromParcel must stay in step: the reader takes values back in
 * exactly the order and type the writer used. Each nullable object or list is preceded by an int
 * presence flag.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default. Defaults such as requestIntervals 60 and
 * mandatoryDisplayDuration 3 apply only when that argument is left out, and createFromParcel
 * always passes every argument.
 */
class AdPosMetaModel(
    @SerializedName("ad_pos_id") @JvmField var adPosId: String? = null,
    @SerializedName("sdk_config") @JvmField var sdkConfigList: List<SDKConfigModel>? = null,
    @SerializedName("ad_passback") @JvmField var adPassback: String? = null,
    @SerializedName("place_order") @JvmField var placeOrder: Int = 0,
    @SerializedName("comic_ad_style")
    @JvmField var comicStyle: AdComicStyle? = null,
    @SerializedName("vip_referral") @JvmField var vipReferral: Boolean = false,
    @SerializedName("programmatic") @JvmField var programmatic: AdProgrammaticModel? = null,
    @SerializedName("adv_retention_time") @JvmField var advRetentionTime: Long = 0,
    @SerializedName("oclk")
    @JvmField var clickStrategy: Int = 0,
    @SerializedName("request_intervals") @JvmField var requestIntervals: Int = 60,
    @SerializedName("countdown_close_seconds") @JvmField var countdownCloseSeconds: Long = 0L,
    @SerializedName("candidate_place_order") private var candidatePlaceOrder: List<Int>? = null,
    @SerializedName("foreshow_config") private var foreshowConfig: LabelConfig? = null,
    @SerializedName("overview_config") private var overviewConfig: OverViewConfig? = null,
    @SerializedName("ad_impression_location") val adImpressionLocation: AdLocation? = null,
    @SerializedName("dislike_reasons") val dislikeReasons: List<AdDislikeReason>? = null,
    @SerializedName("ad_vip_config") val adVipConfig: AdVipConfig? = null,
    @SerializedName("mandatory_display_duration") val mandatoryDisplayDuration: Int = 3,
    @SerializedName("ad_show_style") @JvmField var adShowStyle: AdShowStyleModel? = null
) : Parcelable {
    // Theme 101 is the custom show style.
    fun isCustomShowStyle() = adShowStyle?.adTheme == 101

    // Compares field by field with ==. For the lists this means the same size and equal elements
    // in the same order, so candidatePlaceOrder [1, 2] and [2, 1] are not equal; a null field
    // equals only null.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdPosMetaModel) return false

        if (adPosId != other.adPosId) return false
        if (sdkConfigList != other.sdkConfigList) return false
        if (adPassback != other.adPassback) return false
        if (placeOrder != other.placeOrder) return false
        if (comicStyle != other.comicStyle) return false
        if (vipReferral != other.vipReferral) return false
        if (programmatic != other.programmatic) return false
        if (advRetentionTime != other.advRetentionTime) return false
        if (clickStrategy != other.clickStrategy) return false
        if (requestIntervals != other.requestIntervals) return false
        if (countdownCloseSeconds != other.countdownCloseSeconds) return false
        if (candidatePlaceOrder != other.candidatePlaceOrder) return false
        if (foreshowConfig != other.foreshowConfig) return false
        if (overviewConfig != other.overviewConfig) return false
        if (adImpressionLocation != other.adImpressionLocation) return false
        if (dislikeReasons != other.dislikeReasons) return false
        if (adVipConfig != other.adVipConfig) return false
        if (mandatoryDisplayDuration != other.mandatoryDisplayDuration) return false
        if (adShowStyle != other.adShowStyle) return false

        return true
    }

    // Folds the same nineteen fields as equals, using the multiply-by-31 step, so equal instances
    // give equal hashes. A null field adds 0, vipReferral adds 1 or 0, and the two Long fields go
    // through Long.hashCode, which mixes their high and low 32 bits.
    override fun hashCode(): Int {
        var result = adPosId?.hashCode() ?: 0
        result = 31 * result + (sdkConfigList?.hashCode() ?: 0)
        result = 31 * result + (adPassback?.hashCode() ?: 0)
        result = 31 * result + placeOrder
        result = 31 * result + (comicStyle?.hashCode() ?: 0)
        result = 31 * result + (if (vipReferral) 1 else 0)
        result = 31 * result + (programmatic?.hashCode() ?: 0)
        result = 31 * result + advRetentionTime.hashCode()
        result = 31 * result + clickStrategy
        result = 31 * result + requestIntervals
        result = 31 * result + countdownCloseSeconds.hashCode()
        result = 31 * result + (candidatePlaceOrder?.hashCode() ?: 0)
        result = 31 * result + (foreshowConfig?.hashCode() ?: 0)
        result = 31 * result + (overviewConfig?.hashCode() ?: 0)
        result = 31 * result + (adImpressionLocation?.hashCode() ?: 0)
        result = 31 * result + (dislikeReasons?.hashCode() ?: 0)
        result = 31 * result + (adVipConfig?.hashCode() ?: 0)
        result = 31 * result + mandatoryDisplayDuration
        result = 31 * result + (adShowStyle?.hashCode() ?: 0)
        return result
    }

    // Several labels differ from the property names, for example sdkConfigList prints as
    // sdkConfigModelList and mandatoryDisplayDuration as forceDisplayDuration, so search logs by
    // these labels.
    override fun toString(): String {
        return "AdPosMetaModel(adPosId=$adPosId, sdkConfigModelList=$sdkConfigList, adPassback=$adPassback, placeOrder=$placeOrder, comicStyle=$comicStyle, isVipReferral=$vipReferral, adProgrammaticModel=$programmatic, advRetentionTime=$advRetentionTime, clickStrategy=$clickStrategy, requestIntervals=$requestIntervals, countdownCloseSeconds=$countdownCloseSeconds, placeOrderList=$candidatePlaceOrder, labelConfig=$foreshowConfig, overViewConfig=$overviewConfig, adLocation=$adImpressionLocation, dislikeReason=$dislikeReasons, adVipConfig=$adVipConfig, forceDisplayDuration=$mandatoryDisplayDuration, adShowStyleModel=$adShowStyle)"
    }

    // Zero declares that the flattened content holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Write order is a contract with createFromParcel: inserting, removing or reordering any write
    // shifts every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so String fields need no presence
        // flag.
        parcel.writeString(adPosId)

        // Lists are written as flag, size, then elements. Two items write 1, 2 and then each
        // item's own payload; null writes a single 0; an empty list writes 1, 0 and comes back
        // empty rather than null.
        if (sdkConfigList != null) {
            parcel.writeInt(1)
            parcel.writeInt(sdkConfigList!!.size)
            for (sdkConfig in sdkConfigList!!) {
                sdkConfig.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(adPassback)
        parcel.writeInt(placeOrder)

        if (comicStyle != null) {
            parcel.writeInt(1)
            comicStyle!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // The Boolean is stored as an int, 1 or 0, and read back as "not zero".
        parcel.writeInt(if (vipReferral) 1 else 0)

        if (programmatic != null) {
            parcel.writeInt(1)
            programmatic!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // The Long fields use writeLong, and the reader must call readLong at the same position or
        // all following values are misread.
        parcel.writeLong(advRetentionTime)
        parcel.writeInt(clickStrategy)
        parcel.writeInt(requestIntervals)
        parcel.writeLong(countdownCloseSeconds)

        // Each Int element is written bare after the size, matching the readInt loop in
        // createFromParcel.
        if (candidatePlaceOrder != null) {
            parcel.writeInt(1)
            parcel.writeInt(candidatePlaceOrder!!.size)
            for (i in candidatePlaceOrder!!) {
                parcel.writeInt(i)
            }
        } else {
            parcel.writeInt(0)
        }

        if (foreshowConfig != null) {
            parcel.writeInt(1)
            foreshowConfig!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (overviewConfig != null) {
            parcel.writeInt(1)
            overviewConfig!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (adImpressionLocation != null) {
            parcel.writeInt(1)
            adImpressionLocation!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (dislikeReasons != null) {
            parcel.writeInt(1)
            parcel.writeInt(dislikeReasons!!.size)
            for (reason in dislikeReasons!!) {
                reason.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (adVipConfig != null) {
            parcel.writeInt(1)
            adVipConfig!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(mandatoryDisplayDuration)

        if (adShowStyle != null) {
            parcel.writeInt(1)
            adShowStyle!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    // The companion is named CREATOR so Android finds it as the class's static CREATOR field when
    // rebuilding instances from a Parcel.
    companion object CREATOR : Parcelable.Creator<AdPosMetaModel> {
        override fun createFromParcel(parcel: Parcel): AdPosMetaModel {
            val adPosId = parcel.readString()

            var sdkConfigList: MutableList<SDKConfigModel>? = null
            // A zero flag means the list was null, and no size or elements follow.
            if (parcel.readInt() != 0) {
                val sdkConfigListSize = parcel.readInt()
                // MutableList(size) runs the lambda once per index in order, so each call consumes
                // the next element's payload from the parcel.
                sdkConfigList = MutableList(sdkConfigListSize) {
                    SDKConfigModel.createFromParcel(parcel)
                }
            }

            val adPassback = parcel.readString()
            val placeOrder = parcel.readInt()

            // The same flag-then-payload pattern is used for each nested object: when the flag is
            // 0 nothing is read and the field stays null.
            val comicStyle = if (parcel.readInt() != 0) AdComicStyle.CREATOR.createFromParcel(parcel) else null

            val vipReferral = parcel.readInt() != 0

            val programmatic = if (parcel.readInt() != 0) AdProgrammaticModel.createFromParcel(parcel) else null

            val advRetentionTime = parcel.readLong()
            val clickStrategy = parcel.readInt()
            val requestIntervals = parcel.readInt()
            val countdownCloseSeconds = parcel.readLong()

            var candidatePlaceOrder: MutableList<Int>? = null
            if (parcel.readInt() != 0) {
                val candidatePlaceOrderTemp = parcel.readInt()
                candidatePlaceOrder = MutableList(candidatePlaceOrderTemp) {
                    parcel.readInt()
                }
            }

            val foreshowConfig = if (parcel.readInt() != 0) LabelConfig.createFromParcel(parcel) else null

            val overviewConfig = if (parcel.readInt() != 0) OverViewConfig.createFromParcel(parcel) else null

            val adImpressionLocation = if (parcel.readInt() != 0) AdLocation.createFromParcel(parcel) else null

            var dislikeReasons: MutableList<AdDislikeReason>? = null
            if (parcel.readInt() != 0) {
                val dislikeReasonsTemp = parcel.readInt()
                dislikeReasons = MutableList(dislikeReasonsTemp) {
                    AdDislikeReason.CREATOR.createFromParcel(parcel)
                }
            }

            val adVipConfig = if (parcel.readInt() != 0) AdVipConfig.createFromParcel(parcel) else null

            val mandatoryDisplayDuration = parcel.readInt()

            val adShowStyle = if (parcel.readInt() != 0) AdShowStyleModel.createFromParcel(parcel) else null

            // Arguments are positional and must follow the constructor's parameter order. Swapping
            // two values of the same type, such as clickStrategy and requestIntervals, would
            // compile but mix up the data.
            return AdPosMetaModel(adPosId, sdkConfigList, adPassback, placeOrder, comicStyle, vipReferral, programmatic, advRetentionTime, clickStrategy, requestIntervals, countdownCloseSeconds, candidatePlaceOrder, foreshowConfig, overviewConfig, adImpressionLocation, dislikeReasons, adVipConfig, mandatoryDisplayDuration, adShowStyle)
        }

        /**
         * Android calls this to size arrays of this type; the slots start as null.
         */
        override fun newArray(size: Int): Array<AdPosMetaModel?> {
            return arrayOfNulls(size)
        }
    }
}
