/*
 * Decides what a back press on the recharge page does, acting as one link in a chain of back
 * handlers. It may show a retain dialog that offers the cheapest good with a usable coupon, and
 * otherwise hands the press to nextProcessor. setGoodList must supply the recharge data first;
 * without it processBackPress returns false. The dialog shows at most once per presenter and at
 * most once per 24 hours, tracked by a persisted timestamp. Dialog result 1 starts a direct
 * payment, and result 0 posts an event that finishes the recharge activity.
 */
package com.cyvetec.pay.member.coupon

import com.cyvetec.comic.rest.model.Recharge
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.event.FinishRechargeActivityEvent
import com.cyvetec.pay.comic.listener.RetainCouponHelper
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.topic.RetainView
import com.cyvetec.pay.member.topic.VipRechargeDirectPayHelper
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.ui.dialog.VipDialogFactory
import com.cyvetec.utils.KKDelegates
import org.greenrobot.eventbus.EventBus

class RechargeRetainPresent : BasePresent(), RechargeBackProcessor {
    @BindV
    var retainView: RetainView? = null
    var nextProcessor: RechargeBackProcessor? = null
    private var recharge: Recharge? = null
    /**
     * Once true, later back presses return false at once and never reach nextProcessor.
     */
    private var hasShowed = false
    /**
     * Persisted in the VIP account prefs, so the 24-hour throttle survives restarts; the default
     * -1 keeps canNotShow false until the first show.
     */
    private var lastShowTime: Long by KKDelegates.createVipAccountPrefs(Global.getContext(), "pay_recharge_retain_show_time", -1L)
    private var maxShowTimeGap = 1 * 24 * 60 * 60 * 1000L // 24 hours
    private var rechargeCouponVO: RechargeCouponVO? = null

    fun setGoodList(recharge: Recharge?) {
        this.recharge = recharge
    }

    override fun processBackPress(): Boolean? {
        // When the shared retain helper reports its limit, this link is skipped and the next
        // processor decides.
        if (RetainCouponHelper.instance.isRetainWithinLimit(5)) {
            LogUtil.log(TAG, "RechargeRetainCouponUse one day limit.")
            return nextProcessor?.processBackPress()
        }

        if (hasShowed) {
            LogUtil.log("RechargeRetain", " hasShowed..")
            return false
        }

        if (canNotShow()) {
            LogUtil.log("RechargeRetain", " 24 hours can show once..")
            return nextProcessor?.processBackPress()
        }

        // With no recharge data, return false without consulting the next processor.
        val allGoodList = recharge?.allGoodList ?: return false
        // cheapest good that still has a usable coupon
        val minimumRechargeGood = allGoodList.asSequence()
            .filter { it.hasUseableCoupon() }
            .sortedBy { it.realPrice }
            .firstOrNull()
        val payCoupon = MemberDataContainer.couponManager?.getFirstCouponItem(minimumRechargeGood)
        // Either no good has a usable coupon or the coupon manager found no coupon for it, so
        // there is nothing to offer.
        if (minimumRechargeGood == null || payCoupon == null) {
            return nextProcessor?.processBackPress()
        }

        rechargeCouponVO = RechargeCouponVO().apply {
            couponItem = payCoupon
            rechargeGood = (object : IMemberRechargeGood {
                override fun getGoodTitle(): String? {
                    // Title is the good's price minus the coupon amount, or minus 0 when the
                    // coupon has no amount.
                    return minimumRechargeGood.getRealPriceMinusCoupon(couponItem?.amount ?: 0)
                }

                override fun getGoodPrice(): String? {
                    return minimumRechargeGood.showNoCouponRealPrice()
                }

            })
            couponTitle = "你还有优惠券未使用"
        }

        // Result 0 closes the recharge activity through EventBus, and result 1 pays for the chosen
        // good and tracks the click.
        val dialog = VipDialogFactory.createRechargeRetainDialog(5, rechargeCouponVO, mvpView.ctx) { result ->
            when (result) {
                0 -> {
                    EventBus.getDefault().post(FinishRechargeActivityEvent())
                }
                1 -> {
                    payDirectly(minimumRechargeGood)
                    MemberTrack.TrackMemberClickBuilder.create()
                        .setPage("开通页优惠券挽留弹窗")
                        .setButtonName("立享优惠(开通页优惠券挽留弹窗)")
                        .track(mvpView.ctx)
                }
            }
        }
        dialog?.show()
        // Mark the dialog as shown and stamp the show time, then return true to report the press
        // as handled.
        hasShowed = true
        MemberTrack.trackVisitMembershipCenter(
            mvpView.ctx,
            MemberDataContainer.vipRechargeLaunch?.withPosition(
                VipSource.VIP_SOURCE_RECHARGE_COUPON_RETAIN_DIALOG.vipSource
            )?.toRechargeTrackParam(),
            "开通页优惠券挽留弹窗"
        )
        updateShowTime()
        return true
    }

    private fun canNotShow(): Boolean {
        // Example: a show 10 hours ago gives 36,000,000 ms, which is less than 86,400,000 ms, so
        // the press is delegated.
        return System.currentTimeMillis() - lastShowTime < maxShowTimeGap
    }

    private fun payDirectly(good: RechargeGood?) {
        // The view may already be detached when the dialog callback fires.
        if (mvpView == null) {
            return
        }
        // Set the pay source before paying, so the launch object passed below carries it.
        retainView?.launchVipRecharge?.withPaySource(VipSource.VIP_SOURCE_RECHARGE_COUPON_RETAIN_DIALOG.vipSource)
        VipRechargeDirectPayHelper.payRechargeGood(
            mvpView.ctx, good, recharge?.payTypes, "开通页优惠券挽留弹窗", null, retainView?.launchVipRecharge
        )
    }

    fun updateShowTime() {
        lastShowTime = System.currentTimeMillis()
    }

    companion object {
        const val TAG = "RechargeRetainCouponUse"
    }
}
