/*
 * Builds and sends the PayPopup tracking event for two pay layers, one shown on a comic page and
 * one on a topic page. Each method first asks KKBRechargeManager for recharge track data and does
 * all further work inside that callback, so an event is sent only once the callback runs and only
 * when the layer data passed in is non-null. Inside the callback, each method gets the member
 * service and the KKB balance API through ARouter and picks a TrackContext for the layer's
 * activity. It then chains addParam calls onto KKTracker and finishes with track. The two methods
 * share no state, and the comic variant reports extra fields, some taken from the banner entry
 * selected by popupType.
 */
package com.cyvetec.pay.tracker

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.toTrackValue
import com.cyvetec.library.businessbase.util.toTrackValueOr
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import com.cyvetec.library.client.pay.api.provider.external.PayKKBApi
import com.cyvetec.library.collector.trackcontext.TrackContextLinkManager
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.kkb.track.getLastChargeTime
import com.cyvetec.pay.kkb.track.getTotalChargeCnt
import com.cyvetec.pay.kkb.track.getLastMonthConsumeKkb
import com.cyvetec.pay.kkb.track.getTotalConsumeKkb
import com.cyvetec.pay.kkb.track.hasVip
import com.cyvetec.pay.kkb.track.getVipLevel
import com.cyvetec.pay.kkb.track.getVipDuration
import com.cyvetec.pay.kkb.track.getVipCount
import com.cyvetec.pay.kkb.track.getVipDescription
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager
import com.cyvetec.pay.layer.data.TopicLayerData

object ComicLayerTracker {

    /**
     * 过程埋点 PayPopup
     */
    @JvmStatic
    fun trackPayPopup(data: LayerData?, popupType: Int? = -1) {
        val context = Global.getApplication()
        // A null data is still passed into this call, and it is rejected only inside the callback,
        // where returning early means no event is recorded.
        KKBRechargeManager.getTrackKKBData(data?.activity) { kKbRechargeTrack ->
            val trackData = data ?: return@getTrackKKBData
            // Banner data is looked up by popupType, which defaults to -1; when no entry matches,
            // this is null and every banner field below goes through its null-safe path.
            val comicBannerTrackData = trackData.bannerTrackDataMap[popupType]
            // The service is nullable here, so each membership call below uses ?. and yields null
            // when the service is absent.
            val kkMemberService = ARouter.getInstance().navigation(IKKMemberService::class.java)
            // Falls back to 0L without the service, so both membership day counts below are
            // computed from 0.
            val timeDeadline = kkMemberService?.getMemberStartTime(context) ?: 0L
            // For an invalid activity, a fresh TrackContext is used, so the event carries no page
            // context linked to that activity; otherwise the linked context is looked up by the
            // activity.
            val trackContext = if (ActivityUtils.isActivityInvalid(trackData.activity)) {
                TrackContext()
            } else {
                TrackContextLinkManager.findTrackContextByContext(trackData.activity)
            }
            // Missing sources fall back in different ways: LastPayTime reports -2 when
            // payLayerCreator or its report data is null, CouponType reports 0 without a coupon,
            // and other ?. chains leave the value null. ActivityName hands payPopupTrackName's
            // track value to toTrackValueOr as the alternative to the banner's activity name.
            // MembershipDayleft passes timeDeadline to DateUtil.toDays, and MembershipDaypass
            // passes its negation. TriggerPage is fixed to ComicPage, and IsContinueRead is always
            // true.
            KKTracker.with(trackContext)
                .eventName("PayPopup")
                .addParam("TriggerPage", "ComicPage")
                .addParam("NoticeType", trackData.payNoteOrDefault.toTrackValue())
                .addParam("TopicName", trackData.comicName.toTrackValue())
                .addParam("ComicName", trackData.comicImage.toTrackValue())
                .addParam("ComicID", trackData.payTopicId)
                .addParam("VipLevel", kkMemberService?.getMemberExpireTime(context))
                .addParam("AuthorName", trackData.comicUrl.toTrackValue())
                .addParam("IsVipOnly", trackData.isComicLocked())
                .addParam("MembershipClassify", kkMemberService?.getMemberTitle(context).toTrackValue())
                .addParam("IsContinueRead", true)
                .addParam("IsShowSuccess", trackData.layerAdTrackData.hasShownAd())
                .addParam(
                    "IsLoadSuccess",
                    trackData.layerAdTrackData.hasAdForTopic(trackData.comicId)
                )
                .addParam("LastRechargeTime", kKbRechargeTrack?.getLastChargeTime())
                //上次购买漫画或付费作品时间
                .addParam(
                    "LastPayTime",
                    trackData.payLayerCreator?.getReportData(trackData.payTopicId)
                        ?.lastBuyDay ?: -2
                )
                //KKB充值次数
                .addParam("RechargeType", kKbRechargeTrack?.getTotalChargeCnt())
                //唤醒充值档位时的按钮名称
                .addParam("RechargeButtonName", trackData.payButtonText.toTrackValue())
                .addParam("IsPayGift", trackData.giftTrackData.enabled)
                .addParam(
                    "ActivityName",
                    comicBannerTrackData?.activityName.toTrackValueOr(trackData.payPopupTrackName.toTrackValue())
                )
                .addParam(
                    "LatestBalance",
                    ARouter.getInstance().navigation(PayKKBApi::class.java)?.getKKBBalance(context)
                )
                .addParam("IsVipCoupon", trackData.hasCoupon())
                .addParam("VipCouponAccount", trackData.couponAmount)
                .addParam("LastMonthConsumeKK", kKbRechargeTrack?.getLastMonthConsumeKkb())
                .addParam("TotalConsumeKK", kKbRechargeTrack?.getTotalConsumeKkb())
                .addParam("MembershipDayleft", DateUtil.toDays(timeDeadline))
                .addParam("MembershipDaypass", DateUtil.toDays(-timeDeadline))
                .addParam("IsVipAutoPay", kKbRechargeTrack?.hasVip())
                .addParam("VipFateSumAmount", kKbRechargeTrack?.getVipLevel())
                .addParam("VipPaymentSumAmount", kKbRechargeTrack?.getVipDuration())
                .addParam("VipBalanceSumAmount", kKbRechargeTrack?.getVipCount())
                .addParam("DiscountActivityName", trackData.payDisplayText.toTrackValue())
                .addParam("Discounttype", trackData.payDisplayText.toTrackValue())
                .addParam("IsPayOnSale", trackData.isDefaultBatchSelected)
                .addParam("isShowBtnCoupon", trackData.selectBatchItem?.hasRpActivity)
                .addParam("VIPRight", kKbRechargeTrack?.getVipDescription())
                .addParam("IsPayPopupShow", comicBannerTrackData?.isPaypopupShow)
                .addParam("TextType", comicBannerTrackData?.textTypeTrackName.toTrackValue())
                .addParam("OperationName", comicBannerTrackData?.oprationName.toTrackValue())
                .addParam("TopEentryName", comicBannerTrackData?.topEntryName.toTrackValue())
                .addParam(
                    "VipPrice",
                    if (popupType != null && popupType == 6) {
                        // Only popupType 6 reports payPopupTrackParam.popupType; a null popupType,
                        // the default -1 or any other value reports 0.
                        trackData.payPopupTrackParam.popupType
                    } else {
                        0
                    }
                )
                .addParam(
                    "ButtonName",
                    if (popupType != null && popupType == 6) {
                        // This uses the same popupType 6 condition as VipPrice; every other popup
                        // type reports the fixed text 无.
                        trackData.payPopupTrackParam.sourceTag.toTrackValue()
                    } else {
                        "无"
                    }
                )
                .addParam("IsBatchPaidShow", trackData.isBatchPay)
                .addParam("IsBalanceEnough", trackData.selectBatchItem?.isIconType4)
                .addParam("IsFreeRight", trackData.commonPayInfo?.isVipNewPrivilegeLayer())
                .addParam("TopicID", trackData.comicId)
                .addParam("IsShowGift", trackData.isTrackingEnabled)
                .addParam("CouponType", trackData.commonPayInfo?.coupon?.couponPopUpType ?: 0)
                .addParam("PUWID", trackData.bottomBannerText)
                .track()
        }
    }

    /**
     * 过程埋点 PayPopup
     */
    @JvmStatic
    fun trackTopicPayPopup(data: TopicLayerData?) {
        val context = Global.getApplication()
        // The callback flow matches trackPayPopup: a null data records nothing, and parameters are
        // gathered only after the recharge track data arrives.
        KKBRechargeManager.getTrackKKBData(data?.activity) { kKbRechargeTrack ->
            val trackData = data ?: return@getTrackKKBData
            // As in the comic variant, a missing member service leaves the membership values null
            // and the deadline at 0L.
            val kkMemberService = ARouter.getInstance().navigation(IKKMemberService::class.java)
            val timeDeadline = kkMemberService?.getMemberStartTime(context) ?: 0L
            // The same activity validity check decides between a fresh TrackContext and the linked
            // one.
            val trackContext = if (ActivityUtils.isActivityInvalid(trackData.activity)) {
                TrackContext()
            } else {
                TrackContextLinkManager.findTrackContextByContext(trackData.activity)
            }
            // Compared with the comic event, TriggerPage is TopicPage and IsBatchPaidShow is
            // always true. The coupon and balance flags come from payInfo's selected batch item.
            // LastPayTime falls back to -2 when buyReportData is null, and SourceModule carries
            // purchaseLabel.
            KKTracker.with(trackContext)
                .eventName("PayPopup")
                .addParam("TriggerPage", "TopicPage")
                .addParam("NoticeType", trackData.batchTitleText.toTrackValue())
                .addParam("TopicName", trackData.topicName.toTrackValue())
                .addParam("VipLevel", kkMemberService?.getMemberExpireTime(context))
                .addParam("MembershipClassify", kkMemberService?.getMemberTitle(context).toTrackValue())
                .addParam("IsContinueRead", true)
                .addParam("LastRechargeTime", kKbRechargeTrack?.getLastChargeTime())
                //上次购买漫画或付费作品时间
                .addParam(
                    "LastPayTime",
                    trackData.buyReportData?.lastBuyDay ?: -2
                )
                //KKB充值次数
                .addParam("RechargeType", kKbRechargeTrack?.getTotalChargeCnt())
                .addParam(
                    "LatestBalance",
                    ARouter.getInstance().navigation(PayKKBApi::class.java)?.getKKBBalance(context)
                )
                .addParam("LastMonthConsumeKK", kKbRechargeTrack?.getLastMonthConsumeKkb())
                .addParam("TotalConsumeKK", kKbRechargeTrack?.getTotalConsumeKkb())
                .addParam("MembershipDayleft", DateUtil.toDays(timeDeadline))
                .addParam("MembershipDaypass", DateUtil.toDays(-timeDeadline))
                .addParam("IsVipAutoPay", kKbRechargeTrack?.hasVip())
                .addParam("VipFateSumAmount", kKbRechargeTrack?.getVipLevel())
                .addParam("VipPaymentSumAmount", kKbRechargeTrack?.getVipDuration())
                .addParam("VipBalanceSumAmount", kKbRechargeTrack?.getVipCount())
                .addParam("DiscountActivityName", trackData.batchTitle.toTrackValue())
                .addParam("Discounttype", trackData.batchTitle.toTrackValue())
                .addParam("IsPayOnSale", trackData.isBatchSelected)
                .addParam("isShowBtnCoupon", trackData.payInfo?.getSelectBatchItem()?.hasRpActivity)
                .addParam("VIPRight", kKbRechargeTrack?.getVipDescription())
                .addParam("IsBatchPaidShow", true)
                .addParam("IsBalanceEnough", trackData.payInfo?.getSelectBatchItem()?.isIconType4)
                .addParam("IsFreeRight", trackData.payInfo?.isVipNewPrivilegeLayer())
                .addParam("TopicID", trackData.topicId)
                .addParam("SourceModule", trackData.purchaseLabel)
                .track()
        }
    }
}
