/*
 * Decides, when the user presses back on a comic pay layer, whether to show a retention dialog
 * instead of leaving. processBackPress checks a per-type limit, the auto-pay flag and the retain
 * data's showing and needs-coupon flags. hasValidDetail then picks the first detail that passes
 * ComicRetainHelper's checks, and triggerRetain shows the dialog for it. The dialog's click
 * callback acts on the chosen detail's activity type: it plays an ad, assigns a voucher or
 * launches a navigation action. The dialog is kept in `dialog` so clicks, the voucher callback and
 * activity destruction can dismiss it.
 */
package com.cyvetec.pay.comic.layer.retain.present

import android.os.Handler
import android.os.Looper
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.comic.back.BackProcessor
import com.cyvetec.pay.comic.event.RefreshPayLayerImmediatelyEvent
import com.cyvetec.pay.comic.layer.ad.track.AdTrackMetaData
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.coupon.dialog.BaseVipDialog
import com.cyvetec.pay.comic.layer.coupon.event.CommonRetainAdPlayEvent
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.retain.model.ComicRetainmentDetail
import com.cyvetec.pay.comic.layer.retain.model.RetainActivityTypeEnum
import com.cyvetec.pay.comic.layer.retain.track.RetainTracker
import com.cyvetec.pay.comic.listener.RetainCouponHelper
import com.cyvetec.pay.personality.PersonalityPriceTrack
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.ui.dialog.VipDialogFactory
import com.cyvetec.pay.voucher.PayVoucherHelper
import org.greenrobot.eventbus.EventBus

class ComicRetainPresent : BackProcessor {
    private var dialog: BaseVipDialog? = null

    override fun processBackPress(layerData: LayerData?): Boolean? {
        // When the helper returns true for this dialog type, the back press is not handled here
        // and no dialog is shown.
        if (RetainCouponHelper.instance.isRetainWithinLimit(getDialogType())) {
            LogUtil.logTagged("ComicRetainCouponCommon", "ComicRetainCouponCommon one day limit.")
            return false
        }

        // Only an explicit false stops here; a null layerData falls through to the null check
        // below.
        if (layerData?.isAutoPayEnabled == false) {
            return false
        }
        var hasActionButton = false
        val retainCoupon = layerData?.retainNativeData
        // isNeedsCoupon works as a once-flag: triggerRetain and the close button set it true, so a
        // later back press returns false and the back navigation goes ahead.
        if (layerData == null || retainCoupon == null || !retainCoupon.isShowing || retainCoupon.isNeedsCoupon) {
            return hasActionButton
        }

        // The result is true only when a detail was chosen and triggerRetain ran; every other path
        // returns false.
        if (layerData.hasValidDetail()) {
            hasActionButton = true
            layerData.triggerRetain()
        } else {
            LogUtil.logTagged("ComicRetainCouponCommon", " layerData donnot exist valid data, return")
        }

        return hasActionButton
    }

    override fun onActivityDestroy() {
        dismissDialog()
    }

    private fun LayerData.triggerRetain(): Boolean {
        // This is set before the dialog opens, so a back press that re-enters processBackPress
        // while the dialog is up is not retained again.
        retainNativeData?.isNeedsCoupon = true

        showRetainDialog(this)
        retainNativeData?.isDismissed = true

        val retainCouponData = this.retainNativeData?.detail
        // This reads the detail that tryShowDetails stored, not the first entry of the details
        // list.
        ComicRetainHelper.onRetainShown(retainCouponData)

        val pageSource = "挽留弹框"
        RetainTracker.trackRetainPop(this@triggerRetain, pageSource)

        return true
    }

    private fun assignVoucher(layerData: LayerData?) {
        // If the activity is finished, the problem is reported and no voucher request is made.
        if (ActivityUtils.isFinished((layerData?.payLayerCreator?.baseActivity))) {
            ErrorReporter.getInstance().handle(NullPointerException("BaseLayer activity isFinished"))
            return
        }
        // A missing coupon id falls back to 0 and a missing comic id to 0L.
        PayVoucherHelper.assignVoucher(
            layerData?.payLayerCreator?.baseActivity,
            layerData?.retainNativeData?.detail?.couponId ?: 0,
            layerData?.comicId ?: 0L
        ) { voucher ->
            if (voucher != null) {
                UIUtil.showToastWithDefaultDuration(Global.getContext(), "领取成功")
                // The pay layer refresh event is posted at once, while the dismiss waits 1000 ms
                // on the main looper.
                Handler(Looper.getMainLooper()).postDelayed({ dismissDialog() }, 1000)
                EventBus.getDefault().post(RefreshPayLayerImmediatelyEvent())

                // The click is tracked with 1 when a voucher came back and with 0 when the
                // callback got null.
                RetainTracker.trackClickRetainPayPop(layerData, "跳转button", 1)
            } else {
                RetainTracker.trackClickRetainPayPop(layerData, "跳转button", 0)
            }
        }
    }

    private fun canShowDetainByAdmin(detail: ComicRetainmentDetail?): Boolean {
        if (!ComicRetainHelper.canShowDetail(detail)) {
            LogUtil.logTagged("ComicRetainCouponCommon", " canShowDetainByAdmin failed ")
            return false
        }
        return true
    }

    private fun canShowDetainByNative(): Boolean {
        if (!ComicRetainHelper.isTimeToRemind()) {
            LogUtil.logTagged("ComicRetainCouponCommon", " canShowDetainByNative failed ")
            return false
        }
        // The remind-time check runs first, so the daily check is only reached when it passes.
        if (!ComicRetainHelper.canShowToday()) {
            LogUtil.logTagged("ComicRetainCouponCommon", "one user can only trigger 6 times of retain dialog")
            return false
        }
        return true
    }

    private fun LayerData.hasValidDetail(): Boolean {
        val coupons = this.retainNativeData?.details
        // getOrNull(0) also rejects a list whose first element is null.
        if (coupons.isNullOrEmpty() || coupons.getOrNull(0) == null) {
            return false
        }
        return tryShowDetails(coupons)
    }

    private fun LayerData.tryShowDetails(details: List<ComicRetainmentDetail>): Boolean {
        // While the helper's isShown flag is set, no detail is checked at all.
        if (ComicRetainHelper.isShown) {
            LogUtil.logTagged("ComicRetainCouponCommon", " clickCannotShowRetainDialog is true ")
            return false
        }
        if (!canShowDetainByNative())
            return false
        // Details are tried in list order and the first one that qualifies wins, so later entries
        // are never checked.
        for (detailData in details) {
            if (!canShowDetainByAdmin(detailData))
                continue

            if (detailData.retainActivityType == RetainActivityTypeEnum.ACTIVITY_TYPE_AD.type) {
                val layerAdTrackData = this.layerAdTrackData
                // An ad detail is skipped only when ad track data exists and has no ad for this
                // comic. With null track data the detail is accepted, and updateAdTrack returns
                // early.
                if (layerAdTrackData != null && !layerAdTrackData.hasAdForTopic(this.comicId)) {
                    updateAdTrack(false)
                    continue
                } else {
                    updateAdTrack(true)
                }
            }
            // The chosen detail is stored here and later read by triggerRetain and by the click
            // callback.
            this.retainNativeData?.detail = detailData
            return true
        }
        return false
    }

    private fun LayerData.updateAdTrack(success: Boolean) {
        val adTrackData = layerAdTrackData ?: return
        val adData = AdTrackMetaData().apply {
            shown = true
            this.success = success
            entrance = 3
        }
        adTrackData.insertOrUpdate(3, adData, this)
    }

    private fun showRetainDialog(layerData: LayerData?) {
        // The details list is used only as a guard. With no list or no activity, nothing is shown
        // and `dialog` keeps its earlier value.
        val details = layerData?.retainNativeData?.details ?: return
        val activity = layerData.payLayerCreator?.baseActivity ?: return
        val dialog = VipDialogFactory.createComicRetainDialog(getDialogType(), layerData, activity) { whichButton ->
            val detail: ComicRetainmentDetail? = layerData?.retainNativeData?.detail

            // 点击关闭按钮
            if (whichButton == 0) {
                layerData?.retainNativeData?.isNeedsCoupon = true
                layerData?.payLayerCreator?.baseActivity?.onBackPressed()

                RetainTracker.trackClickRetainPayPop(layerData, "关闭button", -1)
            } else {
                // A detail whose type matches no branch (or a null detail) leads to no action, but
                // the tracking below still runs.
                when {
                    // 广告挽留样式
                    detail?.retainActivityType == RetainActivityTypeEnum.ACTIVITY_TYPE_AD.type -> {
                        EventBus.getDefault().post(CommonRetainAdPlayEvent())
                        dismissDialog()

                        RetainTracker.trackClickRetainPayPop(layerData, "跳转button", -1)
                    }
                    // 优惠券挽留样式
                    detail?.retainActivityType == RetainActivityTypeEnum.ACTIVITY_TYPE_FREE_COUPON.type -> {
                        assignVoucher(layerData)
                        // The dialog stays open after this; it closes only through the delayed
                        // dismiss in the voucher callback when a voucher is returned.
                        this.dialog?.onPrepare()
                    }
                    // 文字挽留样式
                    detail?.retainActivityType == RetainActivityTypeEnum.ACTIVITY_TYPE_ADMIN_TEXT.type ||
                            detail?.retainActivityType == RetainActivityTypeEnum.ACTIVITY_TYPE_RECHARGE_PRESENT.type ||
                            detail?.retainActivityType == RetainActivityTypeEnum.ACTIVITY_TYPE_BEMEMBER_PRESENT.type ||
                            detail?.retainActivityType == RetainActivityTypeEnum.ACTIVITY_TYPE_TIME_FREE.type -> {

                        val pageSource = detail?.rightBtnText
                        ComicActionHelper.launchNavAction(
                            layerData,
                            detail?.actionModel,
                            "挽留弹框",
                            null,
                            VipSource.VIP_SOURCE_COMIC_RETAIN_DIALOG.vipSource,
                            pageSource ?: "挽留弹窗"
                        )
                        dismissDialog()

                        RetainTracker.trackClickRetainPayPop(layerData, "跳转button", -1)
                    }
                }

                // Every non-close click is tracked with true here, while the show is tracked with
                // false at the end of showRetainDialog.
                PersonalityPriceTrack.trackLayerData(layerData, true)
            }
            // This runs for every button, close included, with the detail that was chosen.
            ComicRetainHelper.incrementShowCount(detail)
        }

        // The dialog is stored so dismissDialog, which the click branches, the voucher callback
        // and onActivityDestroy use, can reach it.
        this.dialog = dialog

        dialog?.show()
        PersonalityPriceTrack.trackLayerData(layerData, false)
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * This value goes both to the limit check in processBackPress and to the dialog factory.
     */
    open fun getDialogType(): Int {
        return 3
    }

    companion object {}
}
