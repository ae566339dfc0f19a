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

    companion object

    /**
     * 设置弹窗类型
     */
    var payPopupType = -1

    var payPopupTrackParam = ShowPayPopupTrackParam()

    /**
     * The callback fires only on the step from 1 to 2, so popup-show tracking happens once, on the
     * second increment; further increments never re-trigger it.
     */
    private var trackFlagCount by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue == 1 && newValue == 2) {
            BannerTrackData.trackPayPopupShow(this)
            ComicLayerTracker.trackPayPopup(this, 6)
        }
    }

    /**
     * Keyed by slot priority; 0 is the float operation and 6 is the popup-show marker, other keys
     * come from callers.
     */
    var bannerTrackDataMap: MutableMap<Int, BannerTrackData> = mutableMapOf()
        private set

    var payNote: String? = null
        get() = if (payPopupType != 3) field else buildPayNote(this)
    var isTrackingEnabled: Boolean = false

    var toolbarHeight = UIUtil.getDimensionPixelSizeById(R.dimen.toolbar_height)

    var comicDataForPay: ComicDataForPay? = null
    var payLayerResponse: ComicPayLayerResponse? = null

    //是否是批量购弹窗
    val isBatchPay get() = commonPayInfo?.isBatchPay ?: false

    val bottomBannerText: String
        get() = when (payPopupType) {
            3 -> {
                selectBatchItem?.getTextInfo()?.getBottomVipBanners()?.getOrNull(0)?.getBannerId().notNullString()
            }
            10 -> {
                preComicBanner?.getPreChargeVipInfo()?.getBannerId().notNullString()
            }
            else -> "无"
        }


    /**
     * 弹窗类型
     */
    val comicPayLayerType: Int by lazy {
        if (commonPayInfo?.isHasDiscountCard == true) {
            // 有折扣卡弹窗
            1
        } else {
            // If the member service cannot be resolved, the user is treated as non-VIP and gets
            // type 3.
            val memberService = ARouter.getInstance().navigation(IKKMemberService::class.java)
            if (memberService != null && memberService.isActiveVip(Global.getContext())) {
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
     * A batch item with needRetain false always reads as false; with no batch item needRetain
     * defaults to true, and then only an explicit false disables it, so null reads as true.
     */
    var isAutoPayEnabled: Boolean? = true
        get() {
            val needRetain = selectBatchItem?.needRetain ?: true
            return if (!needRetain) {
                false
            } else {
                field != false
            }
        }

    fun getActivity(): Activity? {
        return payLayerCreator?.getBaseActivity() as Activity?
    }

    val selectBatchItem: NewBatchPayItem?
        get() {
            return this.commonPayInfo?.selectBatchItem
        }

    val commonPayInfo: NewComicPayInfo?
        get() {
            return payLayerResponse?.commonPayLayerResponse
        }

    fun getComicId(): Long {
        return comicDataForPay?.comicId ?: 0L
    }

    fun getPayTopicId(): Long {
        return comicDataForPay?.topicId ?: 0L
    }

    fun getComicName(): String? {
        return comicDataForPay?.chapterTitle
    }

    fun getComicImage(): String? {
        return comicDataForPay?.comicTitle
    }

    fun getComicUrl(): String? {
        return comicDataForPay?.sourcePage
    }

    fun isFreeComic(): Boolean {
        return comicDataForPay?.isShowLayer ?: false
    }

    fun isComicLocked(): Boolean {
        // With no pay data this defaults to true, unlike the other getters which default to false
        // or 0.
        return comicDataForPay?.isFromReader ?: true
    }

    fun hasPresentReward(): Boolean {
        return (selectedRechargeGood?.getPresentKb() ?: 0) > 0 || (selectedRechargeGood
            ?.getPresentRedPack() ?: 0) > 0
    }

    fun getPresentLabel(): String? {
        // Present coins take precedence over red packets when both are positive.
        return if ((selectedRechargeGood?.getPresentKb() ?: 0) > 0) {
            "赠币"
        } else if ((selectedRechargeGood?.getPresentRedPack() ?: 0) > 0) {
            "代金券"
        } else {
            null
        }
    }

    var isDefaultBatchSelected = false
        get() = this.commonPayInfo?.selectBatchItem?.isOriginalPriceHigher ?: field

    val realPrice: Long
        get() = selectedRechargeGood?.getRealPriceForTrack() ?: 0

    /**
     * 预付费banner
     */
    val preComicBanner: ComicBuyPreBanner?
        get() {
            val preComicPriceResponse = payLayerResponse?.preComicPriceResponse ?: return null
            val preBanners = preComicPriceResponse.preBanners ?: return null
            return preBanners.getOrNull(0)
        }

    fun getVipFreeResponse(): ComicVipFreeResponse? {
        return payLayerResponse?.getVipTimeFreeResponse()
    }

    fun getSingleComicPriceInfo(): SingleComicPriceInfo? {
        return payLayerResponse?.getSingleComicPriceInfo()
    }

    fun getVipExclusiveResopnse(): MemberExclusiveResponse? {
        return payLayerResponse?.vipExclusiveResopnse
    }

    /**=========================================分割线 弹窗逻辑字段===========================================**/

    fun getPayButtonText(): String {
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

    fun getFloatTipText(): String {
        return "浮层提示文案"
    }

    fun getPayDisplayText(): String? {
        return selectBatchItem?.getActivityName() ?: fallbackPayText
    }

    var fallbackPayText: String? = null

    var payDesc: String? = null

    var rechargeGoods: List<ComicRechargeGood>? = null

    var selectedRechargeGood: ComicRechargeGood? = null

    var payTypes: List<PayType>? = null

    /**
     * Held weakly so this data object does not keep the creator, and the activity it supplies,
     * alive; reads return null once it is collected.
     */
    private var payLayerCreatorRef: WeakReference<IPayLayerCreator?>? = null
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

    var layerAdTrackData = ComicLayerAdTrackData()
    var vipCouponData: ComicVipCouponData = ComicVipCouponData()
    var trackText: String? = null
    var useCouponRetainData = ComicUseCouponRetainData()

    var retainTime: Long? = null
    var retainNativeData = ComicRetainNativeData()

    fun hasCoupon(): Boolean {
        if (vipCouponData.isAvailable()) {
            return true
        }
        // Falls back to the retain coupon only when the VIP coupon is unavailable; getCouponAmount
        // follows the same order.
        return useCouponRetainData.getUseCouponRetain() != null
    }

    fun getCouponAmount(): Int {
        if (vipCouponData.isAvailable()) {
            return vipCouponData.getCouponAmount()
        }
        return useCouponRetainData.getUseCouponRetain()?.getCouponAmount() ?: 0
    }

    val payPopupTrackName: String?
        get() {
            val payTag = payPopupTrackParam.payTag
            // An empty pay tag counts as absent, so the gift label is used instead.
            if (!payTag.isNullOrEmpty()) {
                return payTag
            }
            return giftTrackData.label
        }

    /**
     * The second call triggers the popup-show tracking in the observer; see trackFlagCount.
     */
    fun incrementTrackFlagCount() {
        trackFlagCount++
    }

    fun buildPayNote(data: LayerData?): String? {
        // Checks run in order: wait-coupon, activity-coupon, discount card, then buy status; the
        // first match wins.
        if (data?.commonPayInfo?.isWaitCouponLayer == true) {
            return "等免机会弹窗"
        }
        if (data?.commonPayInfo?.isActivityCouponLayer == true) {
            return "阅读券核销弹窗"
        }
        if (data?.comicPayLayerType == 1) {
            return "折扣卡"
        }
        // Statuses 2 and 3 both map to recharge; unknown or missing status gives null.
        return when (data?.selectBatchItem?.getBuyStatus()) {
            1 -> "未登录"
            3, 2 -> "充值"
            4 -> "付费"
            else -> null
        }
    }


}
