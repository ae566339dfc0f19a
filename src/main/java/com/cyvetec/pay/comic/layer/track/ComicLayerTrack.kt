/*
 * Sends "ClickPayPopup" analytics events when a pay popup is clicked on a comic page or a topic
 * page, and maps popup data to a display label. Each trackLayerClick overload first asks
 * KKBRechargeManager for the user's recharge and consumption data, then builds the event inside
 * the callback it passes. Those figures supply the last-recharge, consumption and VIP fields. The
 * comic path hands off to a private builder, while the topic path builds its event inline.
 * getLayerLabel reads only the popup data and shares no state with the tracking methods.
 */
package com.cyvetec.pay.comic.layer.track

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.nonNullText
import com.cyvetec.library.collector.trackcontext.TrackContextLinkManager
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.track.param.ComicLayerForceTrackParam
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.kkb.track.KKBRechargeTrack
import com.cyvetec.pay.kkb.track.getLastChargeTime
import com.cyvetec.pay.kkb.track.getLastMonthConsumeKkb
import com.cyvetec.pay.kkb.track.getTotalChargeCnt
import com.cyvetec.pay.kkb.track.getTotalConsumeKkb
import com.cyvetec.pay.kkb.track.getVipCount
import com.cyvetec.pay.kkb.track.getVipDuration
import com.cyvetec.pay.kkb.track.getVipLevel
import com.cyvetec.pay.kkb.track.hasVip
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager
import com.cyvetec.pay.layer.data.TopicLayerData
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.util.PayTrackUtil

/**
 * Holds only companion functions, so callers use it statically and no instance state exists.
 */
class ComicLayerTrack {
    companion object {

        /**
         * Entry point for the comic-page popup; forceParam is optional and only changes the
         * NoticeType value.
         */
        fun trackLayerClick(data: LayerData?, param: ComicLayerTrackParam?, forceParam: ComicLayerForceTrackParam? = null) {
            // The popup's activity is passed as context, or null when data is null; the event is
            // built only inside the callback.
            KKBRechargeManager.getTrackKKBData(context = data?.activity) {
                // If the callback delivers null recharge data, no event is sent at all.
                it?.let { track -> trackClickPayPopup(data, param, forceParam, track) }
            }
        }

        /**
         * Builds and sends the comic-page event; the parameter named it carries the recharge data
         * behind the consumption, charge-count and VIP fields.
         */
        private fun trackClickPayPopup(data: LayerData?, param: ComicLayerTrackParam?, forceParam: ComicLayerForceTrackParam?, it: KKBRechargeTrack) {
            // With a null data or param this returns without tracking, so a missing argument drops
            // the event silently.
            if (data != null && param != null) {
                // An invalid activity gets a fresh TrackContext instead of the linked one.
                // NoticeType uses forceParam.trackSource only when it is non-null and non-empty;
                // for example, with forceParam null it falls back to data.payNoteOrDefault.
                // MembershipDayleft and MembershipDaypass both come from the same remaining VIP
                // time, the second negated before conversion to days.
                KKTracker.with(if (ActivityUtils.isInvalid(data.activity)) TrackContext() else TrackContextLinkManager.findTrackContextByContext(data.activity))
                        .eventName("ClickPayPopup")
                        .addParam("TriggerPage", "ComicPage")
                        .addParam("ButtonName", PayTrackUtil.textOrDefault(param.pageSource))
                        .addParam("ActivityName", PayTrackUtil.textOrDefault(param.pageTarget))
                        .addParam("IsPaySuccess", param.autoBuy)
                        .addParam("TopicName", PayTrackUtil.textOrDefault(data.comicName))
                        .addParam("ChargeAccount", data.realPrice)
                        .addParam("ComicName", PayTrackUtil.textOrDefault(data.comicImage))
                        .addParam("AuthorName", PayTrackUtil.textOrDefault(data.comicUrl))
                        .addParam("NoticeType", if (forceParam?.trackSource.isNullOrEmpty()) PayTrackUtil.textOrDefault(data.payNoteOrDefault) else forceParam?.trackSource)
                        .addParam("IsChargeOnSale", data.hasPresentReward())
                        .addParam("ChargeOnSaleType", data.presentLabel)
                        .addParam("IsContinueRead", true)
                        .addParam("IsPayOnSale", data.commonPayInfo?.getSelectBatchItem()?.isOriginalPriceHigher == true)
                        .addParam("MembershipClassify", PayTrackUtil.textOrDefault(KKVipManager.getMemberIdentityLabel(data.activity)))
                        .addParam("LastRechargeTime", it.getLastChargeTime())
                        .addParam("VipCouponAccount", data.couponAmount)
                        // -2 when there is no purchase record
                        .addParam("LastPayTime", data.payLayerCreator?.getReportData(data.payTopicId)?.lastBuyDay ?: -2)
                        .addParam("LastMonthConsumeKK", it.getLastMonthConsumeKkb())
                        .addParam("TotalConsumeKK", it.getTotalConsumeKkb())
                        .addParam("MembershipDayleft", DateUtil.toDays(KKVipManager.getRemainedTime(Global.getContext())))
                        .addParam("MembershipDaypass", DateUtil.toDays(-KKVipManager.getRemainedTime(Global.getContext())))
                        .addParam("IsVipAutoPay", it.hasVip())
                        .addParam("VipFateSumAmount", it.getVipLevel())
                        .addParam("VipPaymentSumAmount", it.getVipDuration())
                        .addParam("VipBalanceSumAmount", it.getVipCount())
                        .addParam("DiscountActivityName", PayTrackUtil.textOrDefault(data.payDisplayText))
                        .addParam("VipPrice", data.payPopupTrackParam.popupType)
                        .addParam("IsBalanceEnough", data.selectBatchItem?.isIconType4 ?: false)
                        .addParam("IsFreeRight", data.commonPayInfo?.isVipNewPrivilegeLayer() == true)
                        .addParam("TextType", data.bannerTrackDataMap[param.payType]?.textTypeTrackName)
                        .addParam("OperationName", data.bannerTrackDataMap[param.payType]?.oprationName)
                        .addParam("RechargeType", it.getTotalChargeCnt())
                        .addParam("VipLevel", KKVipManager.getVipLevelValue(Global.getContext()))
                        .addParam("TopicID", data.comicId)
                        .addParam("ComicID", data.payTopicId)
                        .addParam("CouponType", data.commonPayInfo?.coupon?.couponPopUpType ?: 0)
                        .addParam("PUWID", data.bottomBannerText)
                        .addParam("IsShowGift", data.isTrackingEnabled)
                        .track()
            }
        }

        /**
         * 展示弹窗的label
         */
        fun getLayerLabel(data: LayerData?): String? {
            // The wait-coupon check runs first, so a layer that is both a wait-coupon and an
            // activity-coupon layer gets the wait-coupon label.
            if (data?.commonPayInfo?.isWaitCouponLayer() == true) {
                return "等免机会弹窗"
            }
            // Reached only when the layer is not a wait-coupon layer.
            if (data?.commonPayInfo?.isActivityCouponLayer() == true) {
                return "阅读券核销弹窗"
            }
            // Stays null unless a branch below assigns it.
            var label: String? = null
            // A comicPayLayerType of 1 labels the popup as a discount card and skips the iconType
            // check entirely. Any other value, including a null data, falls through to the
            // selected batch item's iconType.
            when (data?.comicPayLayerType) {
                // Type 1 wins even if the selected batch item has an iconType, because the nested
                // when never runs.
                1 -> label = "折扣卡"
                else -> when (data?.selectBatchItem?.getIconType()) {
                    // The iconType values map to fixed labels: 1 is not logged in, 2 and 3 are
                    // recharge, 4 is paid.
                    1 -> label = "未登录"
                    2, 3 -> label = "充值"
                    4 -> label = "付费"
                }
            }
            // Null when nothing matched. For example, comicPayLayerType 2 with iconType 5, or no
            // selected batch item, yields null.
            return label
        }

        /**
         * Topic-page variant; trackParam is non-null here, so only data can be missing.
         */
        fun trackLayerClick(data: TopicLayerData?, trackParam: ComicLayerTrackParam) {
            // Unlike the comic overload, no activity is passed as context and the recharge data is
            // used without a null check.
            KKBRechargeManager.getTrackKKBData(context = null) {
                // A null data sends nothing. Otherwise the fields come from the topic layer:
                // ChargeAccount is the selected batch item's current price, IsBalanceEnough is
                // false when no item is selected, and LastPayTime falls back to -2 without buy
                // report data. Context selection works as in the comic path.
                data?.let { layerData ->
                    KKTracker.with(if (ActivityUtils.isInvalid(layerData.activity)) TrackContext() else TrackContextLinkManager.findTrackContextByContext(layerData.activity))
                            .eventName("ClickPayPopup")
                            .addParam("TriggerPage", "TopicPage")
                            .addParam("ButtonName", nonNullText(trackParam.pageSource))
                            .addParam("ActivityName", nonNullText(trackParam.pageTarget))
                            .addParam("IsPaySuccess", trackParam.autoBuy)
                            .addParam("TopicName", nonNullText(layerData.topicName))
                            .addParam("ChargeAccount", layerData.payInfo?.getSelectBatchItem()?.getCurrentPrice())
                            .addParam("NoticeType", layerData.batchTitleText)
                            .addParam("IsContinueRead", true)
                            .addParam("IsPayOnSale", layerData.payInfo?.getSelectBatchItem()?.isOriginalPriceHigher == true)
                            .addParam("MembershipClassify", KKVipManager.getMemberIdentityLabel(Global.getContext()))
                            .addParam("LastRechargeTime", it.getLastChargeTime())
                            // -2 when there is no purchase record
                            .addParam("LastPayTime", layerData.buyReportData?.lastBuyDay ?: -2)
                            .addParam("LastMonthConsumeKK", it.getLastMonthConsumeKkb())
                            .addParam("TotalConsumeKK", it.getTotalConsumeKkb())
                            .addParam("MembershipDayleft", DateUtil.toDays(KKVipManager.getRemainedTime(Global.getContext())))
                            .addParam("MembershipDaypass", DateUtil.toDays(-KKVipManager.getRemainedTime(Global.getContext())))
                            .addParam("IsVipAutoPay", it.hasVip())
                            .addParam("VipFateSumAmount", it.getVipLevel())
                            .addParam("VipPaymentSumAmount", it.getVipDuration())
                            .addParam("VipBalanceSumAmount", it.getVipCount())
                            .addParam("IsBalanceEnough", layerData.payInfo?.getSelectBatchItem()?.isIconType4 == true)
                            .addParam("IsFreeRight", layerData.payInfo?.isVipNewPrivilegeLayer() == true)
                            .addParam("RechargeType", it.getTotalChargeCnt())
                            .addParam("VipLevel", KKVipManager.getVipLevelValue(Global.getContext()))
                            .addParam("TopicID", layerData.topicId)
                            .addParam("SourceModule", layerData.purchaseLabel)
                            .track()
                }
            }
        }
    }
}
