/*
 * Declares the pay operations used only inside the pay module through the router. These cover
 * starting a payment, launching the wait-coupon accelerate screen, reporting events and binding
 * pay-state UI. They also read the channel, the description and the personality hit result.
 */
package com.cyvetec.library.client.pay.abs.provider.internal

import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.pay.comic.waitcoupon.LaunchWaitCouponAccelerateParam
import com.cyvetec.pay.personality.PersonalityHitResult
import com.cyvetec.pay.tripartie.param.PayTypeParam

interface IPayAbsInnerService : IProvider {
    /** 启动支付 */
    fun startPay(context: Context?, param: PayTypeParam?, payScene: String?)

    /**
     * The return type is nullable, so callers must handle a missing channel.
     */
    fun getPayChannel(): String?

    /** 获取支付描述 */
    fun getPayDesc(): String?

    /** 启动「充加速包」界面 */
    fun launchWaitCouponAccelerate(context: Context, param: LaunchWaitCouponAccelerateParam)

    /** 上报支付事件 */
    fun reportEvent(eventName: String)

    /** 绑定支付状态UI */
    fun bindViewState(view: View?, state: Int)
    /** 【漫画阅读·个性化】获取待命中的阅读券 */
    fun getPersonalityHitResult(): PersonalityHitResult?
}
