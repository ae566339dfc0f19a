/*
 * Builds a member-subscription payment request from a coupon-tip info and optional layer data. It
 * fills two tracking parameter objects whose labels depend on pageType and hands the request to
 * the IPayAbsInnerService resolved through ARouter. The companion also holds a mutable map and a
 * default-source value that are shared process-wide, though startPay reads neither. The call is
 * fire-and-forget: if the service cannot be resolved, the request is dropped without any error.
 */
package com.cyvetec.pay.member.helper

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.client.pay.abs.provider.internal.IPayAbsInnerService
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo
import com.cyvetec.pay.tripartie.param.KKbRechargeTrackParam
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.RechargePage
import com.cyvetec.pay.tripartie.param.VipSource

/**
 * 开通会员弹窗
 */
class StartPayHelper {
    /**
     * Companion vars are global mutable state, shared by every caller and not synchronized.
     */
    companion object {
        /**
         * 记录[com.cyvetec.pay.tripartie.param.VipSource] 来源
         */
        var vipSourceMap = mutableMapOf<Int,Int>()
        /**
         * 订单来源默认类型
         */
        var defaultVipSource : Int = VipSource.VIP_SOURCE_DEFAULT.vipSource

        /**
         * 发起开通会员支付
         */
        fun startPay(
            context: Context?,
            data: LayerData?,
            pageType: Int?,
            info: VipChargeTipInfo?,
            vipSource: Int
        ) {
            var goodId: String? = info?.goodId
            val payParam = PayTypeParam()
            val kKbRechargeTrackParam = KKbRechargeTrackParam()
            val memberRechargeTrackParam =
                MemberRechargeTrackParam.create(vipSource)
            payParam.moneyPayType = MoneyPayType.MEMBER_PAY_COMMON
            payParam.payMethod = 1
            // The payTitle JSON is built from these four pairs. source_type is fixed at 3, and
            // vip_source echoes the argument.
            var argList =
                arrayOf(
                    Pair("source_type", 3),
                    Pair("topic_id", info?.topicId),
                    Pair("coupon_id", info?.couponId),
                    Pair("vip_source", vipSource),
                )
            payParam.payTitle = GsonUtil.toJson(argList.toMap())
            // A null goodId becomes 0. A non-numeric string makes toLong throw
            // NumberFormatException.
            payParam.goodId = goodId?.toLong() ?: 0

            // pageType 为 0 或 2 时按漫画页处理，其余按会员开通页处理
            if (pageType == 0 || pageType == 2) {
                payParam.rechargePage = RechargePage.COMIC_CENTER
                payParam.paySource = PaySource.sourceCodeTwo
                kKbRechargeTrackParam.useCoupon = true
                kKbRechargeTrackParam.productId = "限时免费购买弹窗"
                // pageType 0 versus 2 changes only the product name and the trigger page label;
                // every other comic-page field is shared.
                if (pageType != 2) {
                    kKbRechargeTrackParam.productName = "漫画页优惠券发放弹窗"
                    memberRechargeTrackParam.triggerPage = "漫画页优惠券发放弹窗"
                } else {
                    kKbRechargeTrackParam.productName = "ComicPage"
                    memberRechargeTrackParam.triggerPage = "ComicPage"
                }

                memberRechargeTrackParam.entranceName = "限时免费购买弹窗"
                memberRechargeTrackParam.payNote = data?.payNoteOrDefault
                memberRechargeTrackParam.sourceModule = "购买弹窗"
                memberRechargeTrackParam.buttonName = "直接开通会员"
                memberRechargeTrackParam.comicImage = data?.comicImage
                memberRechargeTrackParam.sourcePage = "客户端漫画页"
                memberRechargeTrackParam.comicName = data?.comicName
                // The locked and free flags default to false when data is null.
                memberRechargeTrackParam.isComicLocked = data?.isComicLocked() ?: false
                memberRechargeTrackParam.isFreeComic = data?.isFreeComic() ?: false

            } else {
                // A null pageType, or any value other than 0 and 2, lands here. It sets fewer
                // tracking fields and leaves the comic image, name and flags unset.
                payParam.rechargePage = RechargePage.VIP_CENTER
                payParam.paySource = PaySource.sourceCodeFour
                kKbRechargeTrackParam.productName = "开通页优惠券发放弹窗"
                kKbRechargeTrackParam.productId = "开通页优惠券发放弹窗"
                memberRechargeTrackParam.triggerPage = "开通页优惠券发放弹窗"
                memberRechargeTrackParam.entranceName = "开通页优惠券发放弹窗"
                memberRechargeTrackParam.payNote = data?.payNoteOrDefault

            }
            payParam.kkbTrackParam = kKbRechargeTrackParam

            payParam.memberTrackParam = memberRechargeTrackParam

            // The coupon id appears both here and inside payTitle.
            payParam.payDesc = info?.couponId
            // If ARouter returns no implementation, let is skipped and no payment starts.
            ARouter.getInstance().navigation(IPayAbsInnerService::class.java)?.let { it.startPay(context, payParam, null) }

        }
    }
}
