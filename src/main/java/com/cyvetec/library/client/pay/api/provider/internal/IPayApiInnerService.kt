/*
 * Declares routes the pay module uses internally: tracking consumption, launching recharge and
 * member-center pages, matching a coupon to a recharge good, and reading pay status.
 */
package com.cyvetec.library.client.pay.api.provider.internal

import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.pay.member.model.VipCouponItem
import com.cyvetec.track.entity.ConsumeModel

/** 仅支付模块自身使用的内部路由 */
interface IPayApiInnerService : IProvider {
    /**
     * Hands a ConsumeModel over for tracking and returns nothing, so callers get no sign of
     * whether it was sent.
     */
    fun trackConsume(model: ConsumeModel)

    /** 外部启动充值页面 */
    fun launchVipRecharge(context: Context, launchFrom: LaunchVipRecharge)

    /** 启动会员中心 */
    fun launchMemberCenter(context: Context, launchFrom: LaunchMemberCenter)

    /** 寻找合适的充值券 */
    fun findCouponForGood(good: MemberRechargeGood): VipCouponItem?

    /** 获取支付状态 */
    fun getPayStatus(): Int
}
