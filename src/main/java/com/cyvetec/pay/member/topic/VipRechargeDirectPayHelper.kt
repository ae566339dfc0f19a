/*
 * Starts member payments by filling a PayTypeParam and passing it to
 * PayStartBuilder.startWithGood. payRechargeGood pays a specific RechargeGood, taking its source,
 * position and tracking from the launch data. payMemberTarget pays by good id and coupon, with
 * fixed member-center tracking. @JvmStatic lets Java call it directly.
 */
package com.cyvetec.pay.member.topic

import android.content.Context
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.model.MemberPayTarget
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.tripartie.entry.builder.PayStartBuilder
import com.cyvetec.pay.tripartie.param.KKbRechargeTrackParam
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.RechargePage

object VipRechargeDirectPayHelper {

    fun payRechargeGood(
            context: Context,
            good: RechargeGood?,
            payTypes: List<PayType>?,
            triggerPage: String,
            desc: String?,
            launchVipRecharge: LaunchVipRecharge?
    ) {
        // Without a good, no payment starts.
        if (good == null) {
            LogUtil.logTagged("RechargeRetain", "recharge: $good")
            return
        }
        val payTypeParam = PayTypeParam()
        payTypeParam.moneyPayType = MoneyPayType.MEMBER_PAY_COMMON
        payTypeParam.rechargePage = RechargePage.VIP_CENTER
        payTypeParam.payTypes = payTypes
        // Stays null when there is no topRechargeActivity. Without launch data, the good id falls
        // back to 0.
        payTypeParam.memberRechargeGood = MemberDataContainer.topRechargeActivity?.buildMemberRechargeGood(launchVipRecharge?.goodId ?: 0L, good)
        payTypeParam.paySource = launchVipRecharge?.paySource ?: PaySource.defaultSource()
        payTypeParam.rechargeGood = good
        payTypeParam.payMethod = 1
        // The KKB tracking param gets the trigger page as its product name and a fixed product id.
        val kkbParam = KKbRechargeTrackParam()
        kkbParam.productName = triggerPage
        kkbParam.productId = "BeMembership"
        // When launchVipRecharge is null, this is null, the three updates below are skipped, and
        // memberTrackParam is set to null.
        val memberTrackParam = launchVipRecharge?.toRechargeTrackParam()
        memberTrackParam?.triggerPage = triggerPage
        memberTrackParam?.currentPage = "BeMembership"
        memberTrackParam?.noticeType = desc
        payTypeParam.payPosition = launchVipRecharge?.rechargeType ?: 0
        payTypeParam.kkbTrackParam = kkbParam
        payTypeParam.memberTrackParam = memberTrackParam
        // Null when the good has no selected coupon.
        payTypeParam.payDesc = good.selectedCoupon?.id
        PayStartBuilder.startWithGood(context, payTypeParam)
    }

    @JvmStatic
    fun payMemberTarget(context: Context, memberPayTarget: MemberPayTarget, fromPage: String?, payDesc: String?) {
        val payParam = PayTypeParam()
        val memberTrackParam = MemberRechargeTrackParam()
        memberTrackParam.currentPage = "MembershipCenter"
        memberTrackParam.payDesc = payDesc
        payParam.memberTrackParam = memberTrackParam
        payParam.moneyPayType = MoneyPayType.MEMBER_PAY_COMMON
        payParam.payMethod = 1
        // payTitle holds a JSON object with coupon_id and third_activity. The coupon id is also
        // sent as payDesc.
        payParam.payTitle = GsonUtil.toJson(mapOf(
                "coupon_id" to memberPayTarget.couponId,
                "third_activity" to fromPage
        ))
        payParam.goodId = memberPayTarget.goodId
        payParam.payDesc = memberPayTarget.couponId
        PayStartBuilder.startWithGood(context, payParam)
    }
}
