/*
 * Holds the configuration of one SDK ad unit, filled from JSON by Gson through the serialized
 * names, and exposes it to the loading code through AdLoadUnitModel. It also round-trips through a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order and the same
 * framing: a 0/1 presence flag before each nullable object, list or map, then a size and the
 * elements for collections.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.ad.nativ.AdLoadUnitModel
import com.cyvetec.library.ad.nativ.UnitModelType

/**
 * POINT:SDK广告的模型
 */
data class SDKConfigModel(
    /** 广告是三方平台的id */
    @JvmField
    @SerializedName("ad_platform_id")
    var adPlatformId: Int = 0,
    /** 该广告的唯一标识 */
    @JvmField
    @SerializedName("unit_id")
    var unitId: String? = "",
    /** sdk timeout */
    @SerializedName("sdk_timeout")
    private var sdkTimeout: Long = 0,
    /** loadOrder */
    @SerializedName("loadOrder")
    private var order: Int = 0,
    /** 是否能够预加载 */
    @SerializedName("preload_switch")
    private var preLoadSwitch: Boolean = false,
    /** 预加载有效期 */
    @SerializedName("preload_effective_time")
    private var preLoadEffectiveTime: Int = 0,
    /** 广告透传字段 */
    @JvmField
    @SerializedName("adPassback")
    var passback: String? = null,
    /** 广告位id (SDK广告时的广告位id) */
    @JvmField
    @SerializedName("adPosId")
    var posId: String? = null,
    /** view banner 第X张 */
    @JvmField
    @SerializedName("bannerIndex")
    var bannerIndex: Int = 0,
    /** 广告素材 */
    @JvmField
    @SerializedName("adResData")
    var adResData: AdViewResData? = null,
    /**
     * 该广告是否是抛出的广告
     */
    @SerializedName("throwConfig")
    private var throwConfigs: ThrowConfig? = null,
    /**
     * 广告类型
     */
    @SerializedName("ad_type_id")
    private var adType: Int = -1,
    /**
     * 负反馈列表
     */
    @SerializedName("disLikeReasonList")
    var dislikeReasonList: MutableList<AdDislikeReason>? = null,
    /**
     * 其他信息(附加信息)
     */
    @SerializedName("extra")
    private var extraInfo: MutableMap<String, String>? = null,
    /**
     * 上下文id
     */
    @JvmField
    @SerializedName("context_id")
    var contextId: String? = null
) : Parcelable, AdLoadUnitModel {
    override fun getOrder(): Int {
        return order
    }

    override fun setOrder(order: Int) {
        this.order = order
    }

    override fun getUnitModelType(): UnitModelType = UnitModelType.SDK

    override fun unitId(): String? = unitId

    override fun contextId(): String? = contextId

    /**
     * TextUtils.isEmpty is true for both null and "", so a model left at its default unitId of ""
     * is reported as invalid.
     */
    override fun isValidUnitId(): Boolean = !TextUtils.isEmpty(unitId())

    override fun platformId(): Int = adPlatformId

    /**
     * Tracking uses the same platform id as loading.
     */
    override fun trackPlatformId(): Int = platformId()

    override fun loadingTimeout(): Long = sdkTimeout

    override fun isNeedTrackPlatform(): Boolean = true

    override fun getImageUrl(): String? = adResData?.imageUrl

    override fun bannerIndex(): Int = bannerIndex

    /**
     * With no adResData this returns false, and isVideo below also returns false, so a model
     * without material is neither image nor video.
     */
    override fun isImageMaterial(): Boolean = adResData?.isImageMaterial ?: false

    override fun getAdPassback(): String? = passback

    override fun getAdPosId(): String? = posId

    override fun getThrowConfig(): ThrowConfig? = throwConfigs

    override fun isVideo(): Boolean {
        if (adResData == null) {
            return false
        }
        return !adResData!!.isImageMaterial
    }

    override fun getVideoUrl(): String? {
        return adResData?.videoUrl
    }

    override fun getAdTypeId(): Int {
        return adType
    }

    /**
     * The nullable entries read the presence flag first and read a body only when it is non-zero.
     * For example, a null adResData was written as a single 0, so no AdViewResData bytes are
     * consumed and the next read is the ThrowConfig flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() != 0) AdViewResData.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) ThrowConfig.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt().let { pasdSize ->
            ArrayList<AdDislikeReason>(pasdSize).apply {
                repeat(pasdSize) {
                    // Each element is read with the AdDislikeReason creator, once for each of the
                    // pasdSize entries.
                    add(AdDislikeReason.CREATOR.createFromParcel(parcel) as AdDislikeReason)
                }
            }
        } else null,
        if (parcel.readInt() != 0) parcel.readInt().let { pasdSize ->
            LinkedHashMap<String?, String?>(pasdSize).apply {
                repeat(pasdSize) {
                    // Kotlin evaluates arguments left to right, so the first string read is the
                    // key and the second is the value, matching the key-then-value writes.
                    put(parcel.readString(), parcel.readString())
                }
            } as MutableMap<String, String>
        } else null,
        parcel.readString()
    ) {}

    /**
     * Writes fields in the same order the Parcel constructor reads them. A change to one side must
     * be made to the other as well.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adPlatformId)
        parcel.writeString(unitId)
        parcel.writeLong(sdkTimeout)
        parcel.writeInt(order)
        // The Boolean is stored as an int, 1 or 0, and read back as readInt() != 0.
        parcel.writeInt(if (preLoadSwitch) 1 else 0)
        parcel.writeInt(preLoadEffectiveTime)
        parcel.writeString(passback)
        parcel.writeString(posId)
        parcel.writeInt(bannerIndex)
        // Writes presence flag 1 followed by the object body, or only 0 when the field is null.
        // The body is written with flags 0, not the caller's flags.
        adResData?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run { parcel.writeInt(0) }
        throwConfigs?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run { parcel.writeInt(0) }
        parcel.writeInt(adType)
        // The list is framed as flag, size, then elements. For example, two reasons are written as
        // 1, 2, reason1, reason2, and an empty list as 1, 0.
        dislikeReasonList?.let {
            parcel.writeInt(1)
            it.size.let { uk ->
                parcel.writeInt(uk)
                it.forEach { m ->
                    m.writeToParcel(parcel, 0)
                }
            }
        } ?: kotlin.run { parcel.writeInt(0) }
        extraInfo?.let {
            parcel.writeInt(1)
            // Entries are written in map iteration order as key then value pairs. The reader puts
            // them into a LinkedHashMap, which keeps that order.
            it.size.let { uk ->
                parcel.writeInt(uk)
                it.entries.forEach { m ->
                    parcel.writeString(m.key)
                    parcel.writeString(m.value)
                }
            }
        } ?: kotlin.run { parcel.writeInt(0) }
        // contextId is last in the stream, so the reader reads it after the extra map.
        parcel.writeString(contextId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SDKConfigModel> {
        override fun createFromParcel(parcel: Parcel): SDKConfigModel {
            return SDKConfigModel(parcel)
        }

        override fun newArray(size: Int): Array<SDKConfigModel?> {
            return arrayOfNulls(size)
        }
    }
}
