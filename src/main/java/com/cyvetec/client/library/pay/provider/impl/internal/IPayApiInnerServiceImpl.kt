/*
 * Implements the internal pay API by forwarding to member center components: coupon lookup through
 * the shared coupon manager in MemberDataContainer, launching the member center and VIP recharge
 * screens, consume tracking, and reading the VIP source. No state is kept here.
 */
package com.cyvetec.client.library.pay.provider.impl.internal

import android.content.Context
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.library.client.pay.api.provider.internal.IPayApiInnerService
import com.cyvetec.pay.member.membercenternew.MemberCenterActivityTestA
import com.cyvetec.pay.member.model.VipCouponItem
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.present.VipTriggerTrackHelper
import com.cyvetec.pay.member.ui.activity.VipRechargeCenterActivity
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.track.entity.ConsumeModel

/**
 * IPayApiInnerService的内部实现
 *
 */
class IPayApiInnerServiceImpl : IPayApiInnerService {
    override fun init(context: Context?) {

    }

    /**
     * 为购买会员的[memberRechargeGood]查找优惠券
     */
    override fun findCouponForGood(memberRechargeGood: MemberRechargeGood): VipCouponItem? {
        // Null when MemberDataContainer has no coupon manager; otherwise returns the manager's
        // result for this good.
        return MemberDataContainer.couponManager?.findMatchingCouponItem(memberRechargeGood)
    }

    /**
     * 打开会员中心
     */
    override fun launchMemberCenter(context: Context, launchMemberCenter: LaunchMemberCenter) {
        context?.run {
            // The member center opens through MemberCenterActivityTestA, with launchMemberCenter
            // passed straight through.
            MemberCenterActivityTestA.start(this, launchMemberCenter)
        }
    }

    /**
     * 埋点-追踪付费行为
     */
    override fun trackConsume(consumeModel: ConsumeModel) {
        VipTriggerTrackHelper.trackConsumeVipTrigger(consumeModel)
    }

    override fun launchVipRecharge(context: Context, launchVipRecharge: LaunchVipRecharge) {
        context?.run {
            VipRechargeCenterActivity.start(this, launchVipRecharge)
        }
    }

    /**
     * The status is the VIP source value from MemberCenterActionHelper, returned as is.
     */
    override fun getPayStatus(): Int  = MemberCenterActionHelper.getVipSource()
}
