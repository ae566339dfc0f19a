/*
 * Decides whether a back press on the recharge page opens a retention dialog.
 * handleRechargeTopicData stores banner data that arrives over EventBus, and setGoodList stores
 * the goods used for direct payment. processBackPress reads both: it checks the daily limit and
 * hasRetain, builds a RechargeTopicRetainVO, and shows the dialog at most once unless
 * hasShowDialog is reset from outside. The dialog callback starts a direct payment when the chosen
 * entry is a direct-charge type, and it records a click.
 */
package com.cyvetec.pay.member.topic

import com.cyvetec.comic.rest.model.Recharge
import com.cyvetec.library.businessbase.mvp.BasePresentWithEventBus
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.listener.RetainCouponHelper
import com.cyvetec.pay.comic.model.VipBenifitsBannerResponse
import com.cyvetec.pay.member.coupon.RechargeBackProcessor
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.ui.dialog.VipDialogFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeTopicRetainPresenter : BasePresentWithEventBus(), RechargeBackProcessor {

    companion object {
        const val TAG = "RechargeRetainCouponTopic"
    }

    var vipBenifitsBannerResponse: VipBenifitsBannerResponse? = null

    var hasShowDialog = false

    /**
     * Every access goes through ?., so a null view skips the launch-data tagging, and the payment
     * helper gets null launch data.
     */
    @BindV
    var retainView: RetainView? = null

    //购买商品列表，挽留弹窗直接购买使用
    private var recharge: Recharge? = null

    /**
     * Runs on the main thread. Until an event arrives, vipBenifitsBannerResponse is null, so
     * processBackPress builds a VO with no retain entry and returns false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRechargeTopicData(event: RechargeTopicDataEvent) {
        this.vipBenifitsBannerResponse = event.response
    }

    override fun processBackPress(): Boolean {
        // 6 is the retain type used for both the daily limit check and the dialog
        if (RetainCouponHelper.instance.isRetainWithinLimit(6)) {
            LogUtil.logTagged(TAG, "RechargeRetainCouponTopic one day limit.")
            return false
        }
        // Only an explicit false stops here. A null response or a null hasRetain falls through to
        // the VO check.
        if (vipBenifitsBannerResponse?.hasRetain == false){
            return false
        }

        // Once the dialog has been shown, later back presses skip this block and return false.
        if (!hasShowDialog) {
            val retainVO = RechargeTopicRetainVO(vipBenifitsBannerResponse)
            if (retainVO.hasRetainRes()) {
                val dialog = VipDialogFactory.createRechargeTopicRetainDialog(6,
                        retainVO, mvpView.ctx) {
                    // This chain runs before the direct-pay call. Anything it sets on the launch
                    // data is already in place when payRechargeGood reads launchVipRecharge.
                    retainView?.launchVipRecharge?.findMember("开通页作品挽留弹窗")?.withPayload(retainVO.getTrackTypeName())
                            ?.withPosition(VipSource.VIP_SOURCE_RECHARGE_RETAIN_DIALOG.vipSource)
                    if (retainVO.isDirectPay()) {
                        // Only the first good is paid. If setGoodList was never called, or the
                        // list is empty, null is passed and payRechargeGood logs and returns.
                        VipRechargeDirectPayHelper.payRechargeGood(
                                mvpView.ctx,
                                recharge?.allGoodList?.getOrNull(0),
                                recharge?.payTypes,
                                "开通页作品挽留弹窗",
                                retainVO.getTrackTypeName(),
                                retainView?.launchVipRecharge
                        )
                    }
                    MemberTrack.TrackMemberClickBuilder.create().setPage("MembershipCenter")
                            .setButtonName("开通会员(开通页作品挽留弹窗)").setNoticeType(retainVO.getTrackTypeName()).track(mvpView.ctx)
                }
                dialog?.show()
                // The flag and the true result do not depend on whether the factory returned a
                // dialog.
                hasShowDialog = true
                MemberTrack.trackVisitMembershipCenter(mvpView.ctx, retainView?.launchVipRecharge?.findTrackedMember("开通页作品挽留弹窗")?.toRechargeTrackParam())
                // True reports the back press as handled by this processor. Every other path
                // returns false.
                return true
            }
        }
        return false
    }

    /**
     * Supplies the goods and pay types that the dialog's direct-pay path reads later.
     */
    fun setGoodList(recharge: Recharge?) {
        this.recharge = recharge
    }
}
