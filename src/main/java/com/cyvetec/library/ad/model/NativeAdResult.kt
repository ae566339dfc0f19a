/*
 * Tracks one loaded native ad through its lifecycle: its NativeAdModel, the view built for it,
 * flags for ready, exposed, clicked, shown and finished, and the callbacks attached to it. Most
 * computed properties read through nativeAdModel, so it must be assigned before any of them is
 * used or a lateinit error is thrown. The VIP and style flags branch on the unit type. ADV units
 * ask their AdModel directly, while SDK units read the ad position config in the options and use a
 * fixed default when that config is missing.
 */
package com.cyvetec.library.ad.model

import com.cyvetec.library.ad.nativ.INativeView
import com.cyvetec.library.ad.nativ.NativeAdCallback
import com.cyvetec.library.ad.nativ.UnitModelType
import com.cyvetec.library.ad.nativ.model.NativeAdModel

class NativeAdResult{
    lateinit var nativeAdModel: NativeAdModel
    var nativeView: INativeView? = null
    var viewTemplateModel: ViewTemplateModel? = null
    var ready = false
    var exposed = false
    var clicked = false

    /** 已展示并被关闭过 */
    var showed = false
    //广告在列表中的位置
    var position = 1
    var sdkResourceInfo: AdSDKResourceInfo? = null
    var timestamp: Long = 0
    var finished = false
    var onComplete: (() -> Unit)? = null
    val callbacks: MutableList<NativeAdCallback> = arrayListOf()


    val adTypeCode get() = nativeAdModel.trackPlatformId

    val adSubType get() = nativeAdModel.platformId

    val title get() = nativeAdModel.unitId

    val description get() = nativeAdModel.adPassback

    val imageUrl get() = nativeAdModel.adPosId

    val actionUrl get() = nativeAdModel.contextId

    val bannerIndex get() = nativeAdModel.adLoadUnitModel.bannerIndex()

    /** 自投广告的数据，三方 SDK 广告为 null */
    fun getAdModel(): AdModel? = nativeAdModel.adLoadUnitModel as? AdModel

    fun getAdPosId(): String = nativeAdModel.adPosId

    /** 广告类型 id（见 AdType） */
    fun getType(): Int = nativeAdModel.adLoadUnitModel.adTypeId

    /** 广告 view 已创建，可直接渲染 */
    val isReadyRender: Boolean
        get() = nativeView != null

    val isVipReferral
        get() = when (nativeAdModel.adLoadUnitModel.unitModelType) {
            // Casts without a check, so a unit typed ADV must be an AdModel or this throws
            // ClassCastException.
            UnitModelType.ADV -> (nativeAdModel.adLoadUnitModel as AdModel).getVipReferral()
            // With no position config or VIP config, an SDK ad is not treated as a VIP referral.
            UnitModelType.SDK -> nativeAdModel.adOptions.adPosMetaModel?.adVipConfig?.isVipReferral ?: false
        }

    val isDeliverUnvip
        get() = when (nativeAdModel.adLoadUnitModel.unitModelType) {
            UnitModelType.ADV -> (nativeAdModel.adLoadUnitModel as AdModel).isDeliverUNVIP()
            // Unlike isVipReferral, the SDK fallback here defaults to true when no VIP config
            // exists.
            UnitModelType.SDK -> nativeAdModel.adOptions.adPosMetaModel?.adVipConfig?.isUnvipDeliverMode ?: true
        }

    val isExposed: Boolean
        get() {
            // 两个条件都先求值，未初始化的 nativeAdModel 总会抛出异常
            val readyFlag = ready
            // Only AdModel units can report exposure themselves. For SDK units this side is false,
            // so the result depends on ready alone.
            val adExposed = (nativeAdModel.adLoadUnitModel as? AdModel)?.isAdExposed == true
            return readyFlag || adExposed
        }

    val isFeedAdNewStyle2
        get() = when (nativeAdModel.adLoadUnitModel.unitModelType) {
            UnitModelType.ADV -> (nativeAdModel.adLoadUnitModel as AdModel).isFeedAdNewStyle()
            // SDK units follow the position config's custom show style, and are false when there
            // is no config.
            UnitModelType.SDK -> nativeAdModel.adOptions.adPosMetaModel?.isCustomShowStyle() ?: false
        }

}
