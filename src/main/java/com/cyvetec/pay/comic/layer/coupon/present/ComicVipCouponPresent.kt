/*
 * Acts as the coupon-granting step of the retain chain. On a back press it either passes the press
 * on, declines, or calls the assign-coupon API and shows the returned coupon in a dialog. The
 * layer's vipCouponData flags decide which: hasCoupon comes from the earlier retain query, and
 * isCouponRequested is set after any assign response, so a later back press on the same layer
 * sends no second request. The dialog's first button either posts a click event or starts payment
 * or navigation, and the dialog is kept so that onActivityDestroy can dismiss it.
 */
package com.cyvetec.pay.comic.layer.coupon.present

import android.app.Activity
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.back.BackProcessor
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.present.BaseComicLayerManager
import com.cyvetec.pay.comic.layer.coupon.dialog.BaseVipDialog
import com.cyvetec.pay.comic.layer.coupon.event.RetainClickEvent
import com.cyvetec.pay.comic.layer.coupon.model.CouponAssignResponse
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.retain.track.RetainTracker
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.comic.listener.RetainCouponHelper
import com.cyvetec.pay.member.helper.StartPayHelper
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tracker.ComicLayerTracker
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.ui.dialog.VipDialogFactory
import org.greenrobot.eventbus.EventBus

@Suppress("unused")
class ComicVipCouponPresent : BackProcessor {

    /**
     * Set by the owning chain; when it is null, the cases that hand the press on return null
     * instead of false.
     */
    private var nextProcessor: BackProcessor? = null
    private var dialog: BaseVipDialog? = null

    fun setNextProcessor(present: BackProcessor?) {
        this.nextProcessor = present
    }

    override fun processBackPress(data: LayerData?): Boolean? {
        //发券弹窗一天间隔限制，交给下一个挽留处理
        if (RetainCouponHelper.instance.isRetainWithinLimit(getDialogType())) {
            LogUtil.logTagged("ComicCouponRetainGrant", "ComicCouponRetainGrant one day limit")
            return nextProcessor?.processBackPress(data)
        }
        //界面是否有弹层展示中
        if (!BaseComicLayerManager.isLayerShowing(data?.payLayerCreator)) {
            return false
        }

        //"标记位"，如果后端返回是有券，则弹出弹窗
        if (data?.vipCouponData?.hasCoupon() == true) {
            //1。尚未请求过发券
            if (!data.vipCouponData.isCouponRequested()) {
                //2。请求发券，更新标记位
                requestCoupon(data)
                // Returns true as soon as the request is queued; the dialog appears later from the
                // callback.
                return true
            }
            // A coupon already requested for this layer ends the chain with false rather than
            // falling through to later steps.
            return false
        }
        return nextProcessor?.processBackPress(data)
    }

    override fun onActivityDestroy() {
        // Only the most recently shown dialog is held, so only that one is dismissed.
        dialog?.dismiss()
    }

    /**
     * 请求发券接口
     */
    private fun requestCoupon(data: LayerData?) {
        data?.payLayerCreator?.toggleLoading(true, false, data.payTopicId)
        val baseActivity = if (data != null) data.payLayerCreator?.baseActivity else null
        // A finished activity is reported as an error and no request is sent, so isCouponRequested
        // stays false and a later back press can try again.
        if (ActivityUtils.isFinished(baseActivity)) {
            ErrorReporter.getInstance().handle(
                NullPointerException("BaseLayer activity isFinished")
            )
            return
        }
        // A missing activity id, comic id or topic id is sent as 0, and launchType is always 0.
        PayInterface.inst.assignCoupon(
            activityId = data?.vipCouponData?.getCouponActivityId() ?: 0,
            launchType = 0,
            isSupported = false,
            retainSource = ComicRetainClickUtil.getRetainFlag(data),
            comicId = data?.comicId ?: 0,
            topicId = data?.payTopicId ?: 0
        ).enqueueWith(
            object : UiCallBack<CouponAssignResponse> {
                override fun onSuccessful(response: CouponAssignResponse) {
                    //todo 添加一个请求过程中的状态
                    data?.payLayerCreator?.toggleLoading(false, false, data.payTopicId)
                    // The requested flag is set whether or not the response carries a coupon.
                    data?.vipCouponData?.setCouponRequested(true)
                    // A response without a coupon shows nothing, but the flag set above still
                    // blocks further requests for this layer.
                    if (response.vipCoupon != null) {
                        //1。弹窗显示券 ==> dialog
                        showCouponDialog(response, data)
                        data?.vipCouponData?.apply {
                            couponAmount = response.vipCoupon?.couponAmount ?: 0
                            setCouponRequested(true)
                        }
                        ComicLayerTracker.trackPayPopup(data)
                    }
                }

                override fun onFailure(e: NetException) {
                    data?.payLayerCreator?.toggleLoading(false, false, data.payTopicId)
                    //异常情况防止后端接口出问题，无限循环请求
                    data?.vipCouponData?.setCouponRequested(true)
                }

            }, (baseActivity as? UIContext<Activity>)
        )
    }

    /**
     * 展示弹窗
     */
    private fun showCouponDialog(response: CouponAssignResponse?, data: LayerData?,) {
        // Without an activity, no dialog is built and no pop tracking runs.
        val activity = data?.payLayerCreator?.baseActivity ?: return
        val dialog = VipDialogFactory.createCouponAssignDialog(
            getDialogType(), response, activity
        ) { index: Int ->
            if (index != 0) {
                return@createCouponAssignDialog
            }
            val tip = response?.convertToChargeTip()
            val target = ComicActionHelper.buildVipChargeTip(data, tip)
            // For payPopupType 7 the click is only posted as a RetainClickEvent carrying the tip's
            // action; other types navigate here, where directChargeType 1 starts payment in place
            // and any other value launches the tip's action.
            if (ComicRetainClickUtil.isCouponRetainType(data)) {
                //挽留发券弹窗点击
                EventBus.getDefault().post(RetainClickEvent().apply { navAction = (tip?.action) })
            }else{
                if (tip?.directChargeType == 1) {
                    //漫画页内新购
                    StartPayHelper.startPay(activity, data, 0, tip, VipSource.VIP_SOURCE_COMIC_COUPON_RETAIN_DIALOG.vipSource)
                } else{
                    ComicActionHelper.launchNavAction(
                        layerData = data,
                        action = tip?.action,
                        buttonName = "漫画页优惠券发放弹窗",
                        vipSource = VipSource.VIP_SOURCE_COMIC_COUPON_RETAIN_DIALOG.vipSource,
                        pageTarget = target
                    )
                }
            }

            //挽留弹层点击各种埋点
            val topicSource = ComicLayerTrackParam()
            topicSource.pageTarget = target
            // Writes the comic id into the tip's topicId after the tip has already been used for
            // navigation above.
            tip?.topicId = data?.comicId
            topicSource.pageSource = "点击发券弹窗"
            ComicLayerTrack.trackLayerClick(data, topicSource)
            RetainTracker.trackClickRetainPayPop(data, "跳转button", 1, "漫画页优惠券发放弹窗")
        }
        // Kept for onActivityDestroy; if the factory returns null, nothing is shown.
        this.dialog = dialog
        dialog?.show()
        RetainTracker.trackRetainPop(data, "漫画页优惠券发放弹窗")
    }

    /**
     * Type 1 identifies this step's dialog both for the limit check and for the dialog factory.
     */
    open fun getDialogType(): Int {
        return 1
    }

    companion object {}
}
