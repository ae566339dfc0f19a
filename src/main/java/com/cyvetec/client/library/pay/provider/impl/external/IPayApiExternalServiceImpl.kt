/*
 * Implements the external pay API by delegating each call to an existing pay component: recharge
 * VIP dialogs, wallet refresh, the pay history screen, VIP type checks, and coupon gift queries
 * and claims. The coupon calls deliver their results on the UI context found from the given
 * Context. refreshPayState sends a silent request and attaches no callback. The coupon claim takes
 * its parameters and token from the IKKPayService found through ARouter.
 */
package com.cyvetec.client.library.pay.provider.impl.external

import android.app.Activity
import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.recmd2.holder.VipCardVH
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.comic.rest.model.API.CouponAssignPopUpResponse
import com.cyvetec.comic.rest.model.API.CouponResponse
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.listener.ICallback
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.event.MemberPopupEvent
import com.cyvetec.pay.kkb.wallet.manager.WalletManager
import com.cyvetec.pay.member.present.RechargeVipDialogHelper
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.mine.history.PayTopicHistoryListActivity
import com.cyvetec.pay.net.PayInterface

/**
 * IPayApiExternalService的外部实现
 *
 */
class IPayApiExternalServiceImpl : IPayApiExternalService {

    override fun init(context: Context?) {

    }

    /**
     * 处理充值会员弹窗
     */
    override fun showMemberPopup(source: Int, activity: Activity, event: MemberPopupEvent?, launch: LaunchMemberCenter?, dismissAction: () -> Unit) {
        // The dismiss action is wrapped in a lambda and runs when the helper calls back.
        RechargeVipDialogHelper.processRechargeVipDialog(source, activity, event, launch) {
            dismissAction.invoke()
        }
    }

    /**
     * 预热支付数据，刷新钱包数据
     */
    override fun preloadPayData(context: Context) {
        // The passed context is not used; the wallet is refreshed with the application from
        // Global.
        WalletManager.getInstance().refreshWallet(Global.getApplication())
    }

    /**
     * 打开付费作品历史列表
     *
     */
    override fun openRechargePage(context: Context, rechargeType: Int) {
        PayTopicHistoryListActivity.start(context)
    }

    /**
     * 会员类型是否为 4
     */
    override fun isPayEnabled(): Boolean {
        // True only when the VIP type from KKVipManager equals 4; any other value gives false.
        return KKVipManager.getVipType() == 4L
    }

    /**
     * 刷新付费状态
     *
     */
    override fun refreshPayState() {
        // No callback is attached, so callers learn nothing about the outcome.
        PayInterface.inst.getUserVipInfo().setSilent(true).enqueueAndForget()
    }

    /**
     * 查询赠送券弹窗信息
     */
    override fun showCouponAssignPopup(context: Context, source: Int, topicId: Long, failureAction: (() -> Unit)?, successAction: ((CouponAssignPopUpResponse?) -> Unit)?) {
        // Failure runs failureAction and success passes the response to successAction; both are
        // optional, so a null one ignores that outcome.
        PayInterface.inst.getCouponAssignPopUp(source, topicId)
                .enqueueOn(NetUtil.findUiContext(context), object : UiCallBack<CouponAssignPopUpResponse> {

                    override fun onFailure(e: NetException) {
                        failureAction?.invoke()
                    }

                    override fun onSuccessful(response: CouponAssignPopUpResponse) {
                        successAction?.invoke(response)
                    }
                })
    }

    /**
     * 领取赠送券
     */
    override fun requestPayCoupon(context: Context, code: String, topicId: String, activityId: String, resultCallBack: ICallback<Boolean>, responseCallBack: ICallback<CouponResponse?>) {
        val service = ARouter.getInstance().navigation(IKKPayService::class.java)
        // The IKKPayService from ARouter builds the request parameters from alternating keys and
        // values and also supplies the pay token.
        val params = service.buildPayParams("topic_id", topicId, "activity_id", activityId, "assign_encrypt_str", code)
        PayInterface.inst.getCouponAssign(params.toMutableMap(), service.getPayToken())
                .enqueueOn(NetUtil.findUiContext(context), object : UiCallBack<CouponResponse> {

                    override fun onFailure(e: NetException) {
                        // On failure only resultCallBack fires, with false, and the error is
                        // logged; responseCallBack is not called on this path.
                        resultCallBack.onCallback(false)
                        LogUtil.e("TopicDetailListAdapter", e.message)
                    }


                    override fun onSuccessful(response: CouponResponse) {
                        // On success resultCallBack gets true before responseCallBack gets the
                        // response.
                        resultCallBack.onCallback(true)
                        responseCallBack.onCallback(response)
                    }
                })
    }

    override fun isPayTypeSupported(type: Int): Boolean {
        // Supported only when the value returned by VipCardVH.refresh() equals the given type.
        return VipCardVH.refresh() == type
    }
}
