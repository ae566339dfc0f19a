/*
 * Holds the state of one comic pay popup and derives its display and tracking values from it.
 * Request data arrives in comicDataForPay and payLayerResponse. Most getters read through these on
 * every access and fall back to 0, null or "无" when they are absent; comicPayLayerType is instead
 * computed once. BannerTrackData helpers fill bannerTrackDataMap, and the second call to
 * incrementTrackFlagCount fires the popup-shown tracking. The creator is held weakly, so activity
 * can turn null.
 */
package com.cyvetec.pay.comic.layer.base.model

import android.app.Activity
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.ui.listener.IPayLayerCreator
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.notNullString
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import com.cyvetec.pay.comic.api.ComicDataForPay
import com.cyvetec.pay.comic.layer.ad.track.ComicLayerAdTrackData
import com.cyvetec.pay.comic.layer.consume.model.ComicPayLayerResponse
import com.cyvetec.pay.comic.layer.consume.model.NewBatchPayItem
import com.cyvetec.pay.comic.layer.consume.model.NewComicPayInfo
import com.cyvetec.pay.comic.layer.coupon.model.ComicVipCouponData
import com.cyvetec.pay.comic.layer.couponretain.model.ComicUseCouponRetainData
import com.cyvetec.pay.comic.layer.gift.track.ComicGiftTrackData
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.ComicBuyPreBanner
import com.cyvetec.pay.comic.layer.retain.model.ComicRetainNativeData
import com.cyvetec.pay.comic.layer.timefree.model.ComicVipFreeResponse
import com.cyvetec.pay.comic.layer.timefree.model.SingleComicPriceInfo
import com.cyvetec.pay.comic.layer.track.param.ShowPayPopupTrackParam
import com.cyvetec.pay.comic.model.ComicRechargeGood
import com.cyvetec.pay.comic.model.MemberExclusiveResponse
import com.cyvetec.pay.tracker.ComicLayerTracker
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

class LayerData {

    companion object {}

    /**
     * 设置弹窗类型
     */
    var payPopupType = -1

    var payPopupTrackParam = ShowPayPopupTrackParam()

    /**
     * Fires only on the 1 to 2 transition: it writes the popup-shown entry under key 6 and reports
     * the popup. Starting from 0, the second increment triggers it and later increments never do.
     */
    private var trackFlagCount by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue == 1 && newValue == 2) {
            BannerTrackData.trackPayPopupShow(this)
            ComicLayerTracker.trackPayPopup(this, 6)
        }
    }

    /**
     * The map is keyed by slot or priority; the private setter keeps the same instance, and only
     * its contents change through the BannerTrackData helpers.
     */
    var bannerTrackDataMap: MutableMap<Int, BannerTrackData> = mutableMapOf()
        private set

    /**
     * For popup type 3 the getter ignores the stored value and rebuilds the note through
     * buildPayNote on each read.
     */
    var payNote: String? = null
        get() = if (payPopupType != 3) field else buildPayNote(this)

    /** The pay note for tracking, "无" when there is none. */
    val payNoteOrDefault: String
        get() = if (payNote.isNullOrEmpty()) "无" else payNote!!
    var isTrackingEnabled: Boolean = false

    var toolbarHeight = UIUtil.getDimensionPixelSizeById(R.dimen.toolbar_height)

    var comicDataForPay: ComicDataForPay? = null
    var payLayerResponse: ComicPayLayerResponse? = null

    //是否是批量购弹窗
    val isBatchPay get() = commonPayInfo?.isBatchPay() ?: false

    /**
     * Type 3 takes the id of the selected batch item's first bottom VIP banner, and type 10 takes
     * the pre-charge banner id.
     */
    val bottomBannerText: String
        get() = when (payPopupType) {
            3 -> {
                selectBatchItem?.getTextInfo()?.bottomVipBanners?.getOrNull(0)?.id.notNullString()
            }
            10 -> {
                preComicBanner?.preChargeVipInfo?.bannerId.notNullString()
            }
            else -> "无"
        }


    /**
     * 弹窗类型
     */
    val comicPayLayerType: Int by lazy {
        // Lazy, so the first read fixes the value. If that read happens before payLayerResponse is
        // set, the discount card check fails and the result depends only on VIP status. A discount
        // card gives 1 and takes precedence over VIP status (2); everyone else gets 3.
        if (commonPayInfo?.isHasDiscountCard == true) {
            // 有折扣卡弹窗
            1
        } else {
            val memberService = ARouter.getInstance().navigation(IKKMemberService::class.java)
            if (memberService != null && memberService.isVipUser(Global.getContext())) {
                2
            } else {
                3
            }
        }
    }

    var isSecondaryFlag: Boolean = false

    /**====================** 文案埋点跟踪 **====================*/
    val giftTrackData = ComicGiftTrackData()

    var retainWindowsTabExperimentTag: String? = null

    /**
     * Forced to false when the selected batch item does not need retaining. Otherwise only an
     * explicit false stored here disables it, so null reads as true.
     */
    var isAutoPayEnabled: Boolean? = true
        get() {
            val needRetain = selectBatchItem?.getNeedRetain() ?: true
            return if (!needRetain) {
                false
            } else {
                field != false
            }
        }

    val activity: Activity?
        get() {
            return payLayerCreator?.getBaseActivity()
        }

    val selectBatchItem: NewBatchPayItem?
        get() {
            return this.commonPayInfo?.getSelectBatchItem()
        }

    val commonPayInfo: NewComicPayInfo?
        get() {
            return payLayerResponse?.commonPayLayerResponse
        }

    /**
     * Falls back to 0 when no pay input has been set.
     */
    val comicId: Long
        get() {
            return comicDataForPay?.comicId ?: 0L
        }

    val payTopicId: Long
        get() {
            return comicDataForPay?.chapterId ?: 0L
        }

    val comicName: String?
        get() {
            return comicDataForPay?.chapterTitle
        }

    val comicImage: String?
        get() {
            return comicDataForPay?.comicTitle
        }

    val comicUrl: String?
        get() {
            return comicDataForPay?.sourcePage
        }

    fun isFreeComic(): Boolean {
        return comicDataForPay?.isShowLayer ?: false
    }

    /**
     * Defaults to true, unlike isFreeComic, which defaults to false when comicDataForPay is null.
     */
    fun isComicLocked(): Boolean {
        return comicDataForPay?.isFromReader ?: true
    }

    fun hasPresentReward(): Boolean {
        return (selectedRechargeGood?.presentKb ?: 0) > 0 || (selectedRechargeGood
            ?.presentRedPack ?: 0) > 0
    }

    /**
     * Coins take precedence: a good with both present coins and a red pack is labelled "赠币".
     */
    val presentLabel: String?
        get() {
            return if ((selectedRechargeGood?.presentKb ?: 0) > 0) {
                "赠币"
            } else if ((selectedRechargeGood?.presentRedPack ?: 0) > 0) {
                "代金券"
            } else {
                null
            }
        }

    /**
     * The stored value is used only when there is no selected batch item.
     */
    var isDefaultBatchSelected = false
        get() = this.commonPayInfo?.getSelectBatchItem()?.isOriginalPriceHigher ?: field

    val realPrice: Long
        get() = selectedRechargeGood?.realPriceForTrack ?: 0

    /**
     * 预付费banner
     */
    val preComicBanner: ComicBuyPreBanner?
        get() {
            // Takes the first pre-pay banner, or null when the response, its list or its first
            // element is missing.
            val preComicPriceResponse = payLayerResponse?.preComicPriceResponse ?: return null
            val preBanners = preComicPriceResponse.preBanners ?: return null
            return preBanners.getOrNull(0)
        }

    val vipFreeResponse: ComicVipFreeResponse?
        get() {
            return payLayerResponse?.vipTimeFreeResponse
        }

    val singleComicPriceInfo: SingleComicPriceInfo?
        get() {
            return payLayerResponse?.singleComicPriceInfo
        }

    val vipExclusiveResponse: MemberExclusiveResponse?
        get() {
            return payLayerResponse?.vipExclusiveResopnse
        }

    /**=========================================分割线 弹窗逻辑字段===========================================**/

    val payButtonText: String
        get() {
            // Types 1 and 2 share the exclusive label; every other type, including the default -1,
            // gets the purchase label.
            return if (payPopupType == 1 || payPopupType == 2) {
                "专享BTN"
            } else if (payPopupType == 5) {
                "限免BTN"
            } else if (payPopupType == 7) {
                "定向限免BTN"
            } else {
                "购买BTN"
            }
        }

    val floatTipText: String
        get() {
            return "浮层提示文案"
        }

    val payDisplayText: String?
        get() {
            // fallbackPayText is used only when the selected batch item has no activity name.
            return selectBatchItem?.activityName ?: fallbackPayText
        }

    var fallbackPayText: String? = null

    var payDesc: String? = null

    var rechargeGoods: List<ComicRechargeGood>? = null

    var selectedRechargeGood: ComicRechargeGood? = null

    var payTypes: List<PayType>? = null

    private var payLayerCreatorRef: WeakReference<IPayLayerCreator?>? = null
    /**
     * Stored weakly, so this data does not keep the creator and its activity alive. Reads return
     * null after collection or before any set.
     */
    var payLayerCreator: IPayLayerCreator?
        set(value) {
            this.payLayerCreatorRef = WeakReference(value)
        }
        get() {
            return this.payLayerCreatorRef?.get()
        }

    var isLayerBlocked = false
    var isPayAvailable = false
    var isLayerSkipped = false
    var isChargeFlag = false
    var noticeType: String? = null

    var layerAdTrackData = ComicLayerAdTrackData()
    var vipCouponData: ComicVipCouponData = ComicVipCouponData()
    var trackText: String? = null
    var useCouponRetainData = ComicUseCouponRetainData()

    var retainTime: Long? = null
    var retainNativeData = ComicRetainNativeData()

    /**
     * The VIP coupon is checked first, and the retained coupon is the fallback; couponAmount
     * follows the same order.
     */
    fun hasCoupon(): Boolean {
        if (vipCouponData.isAvailable()) {
            return true
        }
        return useCouponRetainData.getUseCouponRetain() != null
    }

    val couponAmount: Int
        get() {
            if (vipCouponData.isAvailable()) {
                return vipCouponData.getCouponAmount()
            }
            // Gives 0 when neither coupon source is present.
            return useCouponRetainData.getUseCouponRetain()?.amount ?: 0
        }

    val payPopupTrackName: String?
        get() {
            // A non-empty pay tag wins; otherwise the gift label is used, and it may be null.
            val payTag = payPopupTrackParam.payTag
            if (!payTag.isNullOrEmpty()) {
                return payTag
            }
            return giftTrackData.label
        }

    /**
     * Call this once per readiness condition: the popup-shown tracking needs exactly two calls.
     */
    fun incrementTrackFlagCount() {
        trackFlagCount++
        }

    /**
     * Checks are ordered: wait-coupon layer, then activity coupon layer, then discount card layer
     * type, then the selected item's icon type. For example, icon type 2 or 3 gives "充值", and
     * unknown types give null.
     */
    fun buildPayNote(data: LayerData?): String? {
        if (data?.commonPayInfo?.isWaitCouponLayer() == true) {
            return "等免机会弹窗"
        }
        if (data?.commonPayInfo?.isActivityCouponLayer() == true) {
            return "阅读券核销弹窗"
        }
        // Reading comicPayLayerType here triggers its one-time lazy computation if it has not run
        // yet.
        if (data?.comicPayLayerType == 1) {
            return "折扣卡"
        }
        return when (data?.selectBatchItem?.getIconType()) {
            1 -> "未登录"
            3, 2 -> "充值"
            4 -> "付费"
            else -> null
        }
    }


}
