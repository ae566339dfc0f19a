/*
 * Implements the internal abstract pay service as thin forwards: setting a batch purchase
 * selection on a pay layer view, starting payment, and reading the hit test strategy and the
 * tracking data held in MemberDataContainer. It also reports the recharge button text and opens
 * the wait coupon accelerate screen. The MemberDataContainer reads reflect what that container
 * holds at call time and are null when the needed object is missing.
 */
package com.cyvetec.client.library.pay.provider.impl.internal

import android.content.Context
import android.view.View
import com.cyvetec.library.client.pay.abs.provider.internal.IPayAbsInnerService
import com.cyvetec.pay.comic.layer.consume.view.CommonPayLayer
import com.cyvetec.pay.comic.waitcoupon.LaunchWaitCouponAccelerateParam
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateActivity
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.personality.PersonalityHitResult
import com.cyvetec.pay.tripartie.entry.builder.PayStartBuilder
import com.cyvetec.pay.tripartie.param.PayTypeParam

/**
 * IPayAbsInnerService实现
 *
 */
class IPayAbsInnerServiceImpl : IPayAbsInnerService {

    override fun init(context: Context?) {

    }

    /**
     * 设置 View 状态
     *
     * @param view              付费弹层view
     * @param type              选中的批量购买项
     */
    override fun bindViewState(view: View?, type: Int) {
        // A view that is not a CommonPayLayer, including null, is ignored without error.
        if (view is CommonPayLayer) {
            view.setBatchItemSelect(type)
        }
    }

    /**
     * 支付逻辑入口
     */
    override fun startPay(context: Context?, param: PayTypeParam?, sourcePage: String?) {
        // sourcePage is not passed on; only context and param reach PayStartBuilder.
        PayStartBuilder.startWithGood(context, param)
    }

    /**
     * 查询当前充值中心的命中的测试策略
     */
    override fun getPersonalityHitResult(): PersonalityHitResult? {
        // Null when there is no top recharge activity or when it has no present.
        return MemberDataContainer.topRechargeActivity?.present?.getPersonalityHitResult()
    }

    /**
     * 上报充值事件
     *
     * @param payButtonText 充值按钮文案
     */
    override fun reportEvent(payButtonText: String) {
        RechargeTracker.trackChargeButtonName(payButtonText)
    }

    override fun launchWaitCouponAccelerate(context: Context, launchWaitCouponAccelerateParam: LaunchWaitCouponAccelerateParam) {
        context?.run {
            WaitCouponAccelerateActivity.start(this, launchWaitCouponAccelerateParam)
        }
    }

    /**
     * Both values come from the shared trackData and are null when no track data is set.
     */
    override fun getPayChannel(): String?  = MemberDataContainer.trackData?.trackPosition

    override fun getPayDesc(): String?  = MemberDataContainer.trackData?.trackContent
}
