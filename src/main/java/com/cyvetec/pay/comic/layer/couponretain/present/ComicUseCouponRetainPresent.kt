/*
 * Decides, as one link in a chain of back-press processors, whether leaving the comic page shows a
 * coupon-retain dialog or hands the press to the next processor. processBackPress checks, in
 * order, the limit in RetainCouponHelper, the coupon data, the popup type, whether a retain dialog
 * was already shown, and the 24-hour window in lastShowTime. When all checks pass,
 * showRetainDialog builds the dialog and keeps it so onActivityDestroy can dismiss it.
 */
package com.cyvetec.pay.comic.layer.couponretain.present

import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.back.BackProcessor
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.coupon.dialog.BaseVipDialog
import com.cyvetec.pay.comic.layer.coupon.event.RetainClickEvent
import com.cyvetec.pay.comic.layer.coupon.present.ComicRetainClickUtil
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.retain.track.RetainTracker
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.comic.listener.RetainCouponHelper
import com.cyvetec.pay.member.coupon.IMemberRechargeGood
import com.cyvetec.pay.member.coupon.RechargeCouponVO
import com.cyvetec.pay.tracker.ComicLayerTracker
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.ui.dialog.VipDialogFactory
import com.cyvetec.utils.KKDelegates
import org.greenrobot.eventbus.EventBus

/**
 *
 * 专题内优惠券挽留处理链
 */
class ComicUseCouponRetainPresent : BackProcessor {

    /**
     * Asked whenever this processor declines; if it is unset, a declined press yields null instead
     * of a Boolean.
     */
    private var nextProcessor: BackProcessor? = null

    fun setNextProcessor(nextProcessor: BackProcessor?) {
        this.nextProcessor = nextProcessor
    }

    private var dialog: BaseVipDialog? = null
    /**
     * Epoch millis of the last allowed show, read and written through a preference delegate; the
     * default of -1 lets the first check pass, since any current time minus -1 exceeds 24 hours.
     */
    private var lastShowTime: Long by KKDelegates.preference(Global.getContext(), "comic_use_coupon_retain_show_time", -1L)

    /**
     * Returns true when the dialog is shown and the press consumed, false when a retain dialog was
     * already shown, and otherwise the next processor's answer.
     */
    override fun processBackPress(data: LayerData?): Boolean? {
        if (RetainCouponHelper.instance.isRetainWithinLimit(getRetainType())) {
            LogUtil.d("ComicUseCouponRetain", "ComicUseCouponRetain one day limit")
            return nextProcessor?.processBackPress(data)
        }
        val useCouponRetain = data?.useCouponRetainData?.getUseCouponRetain()
        if (data == null || useCouponRetain == null) {
            LogUtil.d("ComicUseCouponRetain", "ComicUseCouponRetain data is invalid or null")
            return nextProcessor?.processBackPress(data)
        }
        val payPopupType = data.payPopupType
        // Popup types 3 and 6 never get this dialog and go straight down the chain.
        if (payPopupType == 3 || payPopupType == 6) {
            return nextProcessor?.processBackPress(data)
        }
        return if (RetainCouponHelper.instance.retainShowed) {
            false
        } else {
            if (isDailyLimitExpired()) {
                showRetainDialog(data)
                true
            } else {
                LogUtil.d("ComicUseCouponRetain", "ComicUseCouponRetain had showed in 24 hours!")
                nextProcessor?.processBackPress(data)
            }
        }
    }

    override fun onActivityDestroy() {
        dialog?.dismiss()
    }

    private fun isDailyLimitExpired(): Boolean {
        // 距上次展示超过 24 小时才允许再次展示
        return if (System.currentTimeMillis() - lastShowTime > 86400000L) {
            // The window restarts at the check itself, so the time is recorded even if
            // showRetainDialog then returns without an activity. Example: a show at 10:00 blocks
            // further shows until just after 10:00 the next day, because the difference must be
            // strictly greater.
            lastShowTime = System.currentTimeMillis()
            true
        } else {
            false
        }
    }

    private fun showRetainDialog(data: LayerData?) {
        val activity = data?.payLayerCreator?.getBaseActivity() ?: return
        val useCouponRetainData = data.useCouponRetainData
        ComicLayerTracker.trackPayPopup(data)

        val rechargeCouponVO = RechargeCouponVO().apply {
            couponItem = useCouponRetainData.getUseCouponRetain()
            // Both getters re-read useCouponRetainData on every call and fall back to an empty
            // string once the coupon is null.
            rechargeGood = (object : IMemberRechargeGood {
                override fun getGoodTitle(): String {
                    return useCouponRetainData.getUseCouponRetain()?.getFinalPriceText() ?: ""
                }

                override fun getGoodPrice(): String {
                    return useCouponRetainData.getUseCouponRetain()?.getOriginalPriceText() ?: ""
                }
            })
            couponTitle = ("你还有优惠券未使用")
        }

        // Dialog callback: types 0 and 3 track a close and finish the activity, type 1 follows the
        // coupon's action, and any other value does nothing.
        val comicRetainDetailListener = fun(type: Int) {
            when (type) {
                0, 3 -> {
                    RetainTracker.trackClickRetainPayPop(
                        data = data,
                        buttonName = "关闭按钮",
                        isTakeSuccess = -1
                    )
                    activity.finish()
                }
                1 -> {
                    val isUseActiveCoupon = ComicRetainClickUtil.isCouponRetainType(data)
                    // A coupon-retain layer hands the action over through an EventBus event;
                    // otherwise the good id is stored in data.retainTime before the navigation is
                    // launched directly.
                    if (isUseActiveCoupon) {
                        EventBus.getDefault().post(RetainClickEvent().apply {
                            navAction = useCouponRetainData.getUseCouponRetain()?.actionTarget
                        })
                    } else {
                        data.retainTime = useCouponRetainData.getUseCouponRetain()?.goodId
                        ComicActionHelper.launchNavAction(
                            layerData = data,
                            action = useCouponRetainData.getUseCouponRetain()?.actionTarget,
                            buttonName = "漫画页优惠券使用弹窗",
                            vipSource = VipSource.VIP_SOURCE_COMIC_COUPON_RETAIN_DIALOG.vipSource
                        )
                    }
                    val comicLayerTrackParam = ComicLayerTrackParam().apply {
                        pageTarget = rechargeCouponVO.couponTitle
                        pageSource = "点击发券弹窗"
                    }
                    ComicLayerTrack.trackLayerClick(data = data, param = comicLayerTrackParam)
                    RetainTracker.trackClickRetainPayPop(
                        data = data,
                        buttonName = "跳转button",
                        isTakeSuccess = 1,
                        curPage = "漫画页优惠券使用弹窗"
                    )
                }
            }
        }
        val retainDialog =
            VipDialogFactory.createRechargeRetainDialog(
                getRetainType(),
                rechargeCouponVO,
                activity,
                comicRetainDetailListener
            )
        dialog = retainDialog
        // The factory result is nullable, so show runs only when a dialog was created, while the
        // popup is tracked either way.
        retainDialog?.show()
        RetainTracker.trackRetainPop(
            data,
            curPage = "漫画页优惠券使用弹窗"
        )
    }

    /**
     * The same type feeds both the limit check and the dialog factory.
     */
    fun getRetainType(): Int {
        return 2
    }

    companion object {}
}
