/*
 * Drives a retention coupon offered when the user backs out of the membership recharge page.
 * isVipCouponAssign must run first to cache the server's eligibility answer. processBackPress, one
 * link in a back-press chain, then either requests the coupon through assignCoupon or defers to
 * nextProcessor. A granted coupon is written into the shared couponManager for its good and a
 * dialog is shown. The dialog's buttons can start payment and post RefreshGoodEvent so the goods
 * list reloads.
 */
package com.cyvetec.pay.member.coupon

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.pay.comic.event.RefreshGoodEvent
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.coupon.dialog.BaseVipDialog
import com.cyvetec.pay.comic.layer.coupon.model.CouponAssignResponse
import com.cyvetec.pay.comic.layer.coupon.model.IsVipCounpon
import com.cyvetec.pay.comic.listener.RetainCouponHelper
import com.cyvetec.pay.member.helper.StartPayHelper
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.ui.dialog.VipDialogFactory
import org.greenrobot.eventbus.EventBus

class RechargeCouponPresent : BasePresent(), RechargeBackProcessor{

    companion object{
        const val TAG = "RechargeRetainCouponGrant"
    }

    /**
     * Receives the back press whenever this step defers; if it is unset, deferring yields null.
     */
    var nextProcessor: RechargeBackProcessor? = null
    var vipCouponDialog: BaseVipDialog? = null
    /**
     * Cached eligibility from isVipCouponAssign; it stays null on failure or in debug builds, so
     * processBackPress then defers.
     */
    var mIsVipCoupon: IsVipCounpon? = null

    override fun processBackPress(): Boolean? {
        // Returning false here and below stops the chain without offering anything, unlike the
        // daily-limit case, which still lets nextProcessor try.
        if (RetainCouponHelper.instance.retainShowed ||
            RetainCouponHelper.instance.isRetainInGrantWindow(1)
        ) {
            LogUtil.logTagged(
                "RetainCouponHelper",
                "the VipRechargeCenterPage has not retainCoupon, because comic had showed or the VipRechargeCenterPage had showed in " +
                        "${RetainCouponHelper.instance.retainIntervalMillis} second"
            )
            return false
        }

        if (RetainCouponHelper.instance.isRetainWithinLimit(4)) {
            LogUtil.logTagged(TAG, "$TAG one day limit.")
            return nextProcessor?.processBackPress()
        }

        if (!KKPayManager.isLoggedIn()) {
            return false
        }

        // True is returned before the request completes, so the dialog appears asynchronously. The
        // coupon is requested at most once, because assignCoupon sets hasAssignedCoupon on both
        // success and failure, and later back presses return false.
        return if (mIsVipCoupon?.hasCoupon == true) {
            var isShow = false
            if (mIsVipCoupon?.hasAssignedCoupon == false) {
                assignCoupon(mIsVipCoupon?.activityId ?: 0)
                isShow = true
            }
            isShow
        } else {
            nextProcessor?.processBackPress()
        }
    }

    fun isVipCouponAssign() {
        if (ARouter.getInstance().navigation(IBuildConfigService::class.java)?.isDebugBuild() == true) return
        // The request is cancelled when the owner is destroyed and its failure is ignored, which
        // leaves mIsVipCoupon unset.
        PayInterface.inst.isVipCouponAssign(0, 0, 1)
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<IsVipCounpon> {
                override fun onSuccessful(response: IsVipCounpon) {
                    RetainCouponHelper.instance.retainIntervalMillis = response.intervalTime
                    mIsVipCoupon = response
                }

                override fun onFailure(e: NetException) {}
            }, NullUiContext)
    }

    fun assignCoupon(activityId: Int) {
        // Without an attached view no dialog could be shown, so no coupon is requested.
        if (mvpView == null) {
            return
        }
        PayInterface.inst.assignCoupon(activityId, 1, false)
            .enqueueWith(object : UiCallBack<CouponAssignResponse> {
                override fun onSuccessful(assignCoupon: CouponAssignResponse) {
                    // Selecting the granted coupon for its good makes findMatchingCouponItem
                    // return it once the goods list refreshes; a null goodId is ignored and a null
                    // coupon id marks the good as no-coupon.
                    MemberDataContainer.couponManager?.setGoodCoupon(
                        assignCoupon.goodId?.toLong(),
                        assignCoupon.vipCoupon?.userCouponId
                    )
                    mIsVipCoupon?.apply {
                        hasAssignedCoupon = true
                    }
                    // An empty LayerData is handed to StartPayHelper when the dialog's button 0
                    // pays directly.
                    val layerData = LayerData()
                    vipCouponDialog = VipDialogFactory.createCouponAssignDialog(
                        4,
                        assignCoupon,
                        mvpView.ctx
                    ) {
                        // Button 0 pays at once only when the converted charge tip has
                        // directChargeType 1, then refreshes the goods and records the click;
                        // button 1 only refreshes the goods.
                        when (it) {
                            0 -> {
                                val chargeTipInfo = assignCoupon.convertToChargeTip()
                                var directChargeType = chargeTipInfo?.directChargeType
                                if (directChargeType == 1) {
                                    StartPayHelper.startPay(
                                        mvpView.ctx,
                                        layerData,
                                        1,
                                        chargeTipInfo,
                                        VipSource.VIP_SOURCE_RECHARGE_COUPON_RETAIN_DIALOG.vipSource
                                    )
                                }
                                EventBus.getDefault().post(RefreshGoodEvent().apply {
                                    triggerPage = "开通页优惠券发放弹窗"
                                    vipSource = VipSource.VIP_SOURCE_RECHARGE_COUPON_RETAIN_DIALOG.vipSource
                                })
                                MemberTrack.TrackMemberClickBuilder.create()
                                    .setPage("开通页优惠券发放弹窗")
                                    .setButtonName("立享使用(开通页优惠券发放弹窗)")
                                    .track(mvpView.ctx)
                            }
                            1 -> {
                                EventBus.getDefault().post(RefreshGoodEvent().apply {
                                    triggerPage = "开通页优惠券发放弹窗"
                                    vipSource = VipSource.VIP_SOURCE_RECHARGE_COUPON_RETAIN_DIALOG.vipSource
                                })
                            }
                        }
                    }
                    vipCouponDialog?.show()
                    trackPersonality()
                }
                // Failure also marks the coupon as assigned, so a failed grant is not retried on
                // the next back press.
                override fun onFailure(e: NetException) {
                    mIsVipCoupon?.apply {
                        hasAssignedCoupon = true
                    }
                }
            }, mvpView?.uiContext)
    }

    /**
     * Reports a membership-center visit attributed to the retain dialog's source; if
     * vipRechargeLaunch is null, the track parameter is null.
     */
    private fun trackPersonality() {
        MemberTrack.trackVisitMembershipCenter(
            mvpView.ctx,
            MemberDataContainer
                .vipRechargeLaunch
                ?.withPosition(VipSource.VIP_SOURCE_RECHARGE_COUPON_RETAIN_DIALOG.vipSource)
                ?.toRechargeTrackParam(),
            "开通页优惠券发放弹窗"
        )
    }
}
