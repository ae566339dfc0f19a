package com.cyvetec.library.client.pay.api.provider.external

import android.app.Activity
import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.comic.rest.model.API.CouponAssignPopUpResponse
import com.cyvetec.comic.rest.model.API.CouponResponse
import com.cyvetec.library.base.listener.ICallback
import com.cyvetec.pay.comic.event.MemberPopupEvent
import kotlin.Unit

/** 外部依赖支付模块的路由 */
interface IPayApiExternalService : IProvider {

    /** 请求优惠券 */
    fun requestPayCoupon(context: Context, couponPage: String, payTypeText: String, source: String, isPaySuccess: ICallback<Boolean>, requestSuccess: ICallback<CouponResponse?>)

    /** 检查是否支持该充值类型 */
    fun isPayTypeSupported(payType: Int): Boolean

    /** 打开充值页面 */
    fun openRechargePage(context: Context, type: Int)

    /** 预请求支付页面内容 */
    fun preloadPayData(context: Context)

    /** 支付系统当前是否可用 */
    fun isPayEnabled(): Boolean

    /** 显示会员常驻弹窗，支持支付成功对应弹窗 */
    fun showMemberPopup(type: Int, activity: Activity, event: MemberPopupEvent?, launch: LaunchMemberCenter?, actionBlock: () -> Unit)

    /** VIP弹窗，支持支付成功对应弹窗 */
    fun showCouponAssignPopup(context: Context,
                              popupType: Int,
                              trackMaterialId: Long,
                              failBlock: (() -> Unit)?,
                              popBlock: ((shouldCover: CouponAssignPopUpResponse?) -> Unit)?)

    /** 刷新vip状态 */
    fun refreshPayState()
}
