/*
 * Decides which pay layer to show when a comic chapter needs payment, and shows it. showPayLayer
 * marks the chapter as requested, starts a purchase-report request whose result is only cached,
 * and requests the layer data. The response's layerType then routes to BaseComicLayerManager, the
 * ComicPayHandleUpManager queue, a lock-layer presenter, or the buy path. The buy path picks one
 * of these: a pre-buy banner layer, a read-notice dialog, coupon payment, automatic batch
 * purchase, or the common buy layer. All per-chapter state sits in maps keyed by chapter id:
 * in-flight flags, notice flags from updateBuyState, cached read-notice responses and report data.
 */
package com.cyvetec.pay.comic.layer.base.present

import android.app.Activity
import android.util.LongSparseArray
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.comic.topictest.topiccouponmodule.CouponInfoHelp
import com.cyvetec.comic.ui.listener.IPayLayerCreator
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.pay.comic.api.ComicDataForPay
import com.cyvetec.pay.comic.api.IComicPayLayerApi
import com.cyvetec.pay.comic.consume.present.ComicPayManager
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdManager
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.consume.model.ComicPayLayerResponse
import com.cyvetec.pay.comic.layer.consume.model.ReadNoticeDialogResponse
import com.cyvetec.pay.comic.layer.exclusive.ahead.present.ComicPayHandleUpManager
import com.cyvetec.pay.comic.layer.track.param.ComicBuyReportData
import com.cyvetec.pay.comic.util.ComicPayUtil
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateAdvManager
import com.cyvetec.pay.member.util.VipPreferenceUtil
import com.cyvetec.pay.net.PayInterface

/**
 * 漫画付费弹层表现层
 */
class ComicLayerTypePresent : IComicPayLayerApi{
    /**
     * Created on first use by showLockLayer and then reused; dismissPayLayer and clearPayLayer
     * only cancel its float window when it already exists.
     */
    private var lockLayerPresent: ComicLockLayerPresent? = null
    /**
     * Filled by the report request started in showPayLayer, keyed by chapter id; getBuyReportData
     * returns null until that request succeeds.
     */
    private var buyReportData: LongSparseArray<ComicBuyReportData> = LongSparseArray()

    companion object {
        private const val TAG = "ComicLayerTypePresent"
    }

    /**
     * Runs once per presenter instance, before any layer request is made.
     */
    init {
        // 预初始化
        if (CouponInfoHelp.isWaitSpeedEnabled()) {
            WaitCouponAccelerateAdvManager.showRewardVideoAd()
        }
    }

    /**
     * Non-null while the read-notice dialog is up; its cancel and dismiss listeners clear it, and
     * while it is set no second dialog or pay layer is shown.
     */
    private var readNoticeDialog : KKDialog? = null
    // 当前请求中的章节id
    private var comicId: Long = 0
    /**
     * Per-chapter in-flight guard: set true before the layer request and set back to false in both
     * the success and failure callbacks of requestPayLayerData.
     */
    private val comicRequestFlags = mutableMapOf<Long, Boolean>()
    /**
     * Written by updateBuyState; the value is sent with the layer request, and a true entry makes
     * cacheReadNotice suppress the read-notice dialog for that chapter.
     */
    private var noticeFlags = LongSparseArray<Boolean>()
    /**
     * Filled by cacheReadNotice during dispatchLayerType and read by showReadNoticeLayer for the
     * same chapter.
     */
    private var readNoticeResponses: LongSparseArray<ReadNoticeDialogResponse> = LongSparseArray()

    /**
     * Plain lookup; null when no report data was cached for this chapter id.
     */
    override fun getBuyReportData(id: Long): ComicBuyReportData? {
        return buyReportData.get(id)
    }

    override fun updateBuyState(id: Long, value: Boolean) {
        noticeFlags.put(id, value)
    }

    /**
     * Returns at once for a null creator; the requests below run only for chapters that are not
     * auto-paid.
     */
    override fun showPayLayer(creator: IPayLayerCreator?, comicData: ComicDataForPay) {
        if (creator == null) {
            return
        }
        // Auto-pay chapters make no network request; the shared manager is asked to hide any layer
        // for this creator and chapter.
        if (comicData.isAutoPay) {
            val data = LayerData()
            data.payLayerCreator = creator
            data.comicDataForPay = comicData
            BaseComicLayerManager.hide(data)
            return
        }
        comicId = comicData.chapterId
        // Example: two calls for chapter 42 arrive before the first response; the second sees
        // true, logs a warning and returns, so only one layer request is in flight.
        if (comicRequestFlags[comicId] == true) {
            LogUtils.warn(TAG, "ComicLayerTypePresent 重复请求，异常！！！")
            return
        }
        comicRequestFlags[comicId] = true
        //获取买后上报信息
        PayInterface.inst
                .getComicBuyReportData(comicData.comicId, comicData.chapterId)
                .setBizCodeHandleEnabled(true)
                .enqueue(object : UiCallBack<ComicBuyReportData> {

                    // Only success writes the cache; on failure any earlier entry for this chapter
                    // stays as it was.
                    override fun onSuccessful(o: ComicBuyReportData) {
                        cacheBuyReportData(o)
                    }

                    private fun cacheBuyReportData(response: ComicBuyReportData) {
                        buyReportData.put(comicData.chapterId, response)
                    }

                    override fun onFailure(exception: NetException) {

                    }

                })
        //请求付费数据
        requestPayLayerData(creator, comicData)
    }

    private fun requestPayLayerData(creator: IPayLayerCreator, pay: ComicDataForPay) {
        // Loading is switched on here and switched off in both callbacks below.
        creator.toggleLoading(true, false, pay.chapterId)
        val pi: PayInterface = PayInterface.inst
        // The intercept flag picks the animation type that is sent as the first request parameter.
        val interceptPay = creator.shouldInterceptPay(pay.chapterId)
        val payType = ComicPayUtil.getAnimationType(interceptPay)
        val comicId = pay.comicId
        val chapterId = pay.chapterId
        // Sends this chapter's notice flag, or false when updateBuyState was never called for it;
        // the last three arguments are fixed.
        pi.getComicPayLayerData(payType, comicId, chapterId, noticeFlags[pay.chapterId] ?: false, 0, 0, 1)
                .setBizCodeHandleEnabled(true)
                .enqueueWith(object: UiCallBack<ComicPayLayerResponse> {
                    override fun onSuccessful(o: ComicPayLayerResponse) {
                        this.onLayerResponse(o)
                    }

                    // Clears loading and the in-flight flag so the chapter can be requested again,
                    // then may show a tip.
                    override fun onFailure(exception: NetException) {
                        creator.toggleLoading(false, false, pay.chapterId)
                        comicRequestFlags[pay.chapterId] = false
                        showComicFreedTip(creator, exception)
                    }

                    private fun onLayerResponse(response: ComicPayLayerResponse) {
                        creator.toggleLoading(false, false, pay.chapterId)
                        comicRequestFlags[pay.chapterId] = false
                        dispatchLayerType(creator, pay, response)
                    }
                }, creator.baseActivity)
    }

    /**
     * 提示限免
     */
    private fun showComicFreedTip(creator: IPayLayerCreator, exception: NetException) {
        // Only this error code shows the refresh confirm dialog; any other failure ends with just
        // the loading hidden.
        if (exception.code == 10005) {
            ComicPayManager.showRefreshPayLayerSingleConfirmDialog(creator, com.cyvetec.client.library.pay.R.string.alert_content_comic_freed)
        }
    }

    /**
     * 解析付费数据
     */
    private fun dispatchLayerType(creator: IPayLayerCreator, pay: ComicDataForPay, response: ComicPayLayerResponse) {
        // Ad readiness is recorded per comic before routing; a missing canViewAdResponse counts as
        // false.
        ComicLayerAdManager.setTopicAdReady(pay.comicId,response.canViewAdResponse?.canWatchAdVideo ?: false)
        // Must run before the when below, because the type 1 buy path reads the cached notice
        // through showReadNoticeLayer.
        cacheReadNotice(pay, response.readNoticeDialogResponse)
        val data = LayerData()
        data.payLayerResponse = response
        data.comicDataForPay = pay
        // Type 1 goes to the buy path. Type 2 shows a payable layer with popup type 5. Type 3
        // queues a blocked layer with popup type 1. Type 4 shows the center lock layer with popup
        // type 2. Any other value hides layers.
        when (response.layerType) {
            1 -> //需要判断是显示购买弹层还是阅读提醒弹层
                showBuyLayer(creator, pay, response)
            2 ->
            {
                data.isPayAvailable = true
                data.payLayerCreator = creator
                data.payPopupType = 5
                BaseComicLayerManager.show(data)
            }
            3 -> {
                val handleUpManager = ComicPayHandleUpManager
                data.isLayerBlocked = true
                data.payLayerCreator = creator
                data.payPopupType = 1
                handleUpManager.enqueueLayerData(data)
            }
            4 -> {
                data.isLayerBlocked = true
                data.payLayerCreator = creator
                data.payPopupType = 2
                showLockLayer(data)
            }
            else ->
            {
                LogUtils.errorFormat(TAG, "unknown layer type, please check network data!")
                // A fresh LayerData that carries only the creator and the comic data, the same as
                // the auto-pay hide in showPayLayer.
                val data = LayerData()
                data.payLayerCreator = creator
                data.comicDataForPay = pay
                BaseComicLayerManager.hide(data)
            }
        }
    }

    /**
     * 显示购买弹层
     */
    private fun showBuyLayer(creator: IPayLayerCreator, pay: ComicDataForPay, response: ComicPayLayerResponse) {
        // With a pre-buy banner, the banner types 88, 89, 118, 119 and 135 map to popup types 6 to
        // 10. Other banner types, and responses without a pre-buy banner, fall back to the
        // read-notice path.
        if (response.isHasPreBuyLayer()) {
            val data = LayerData()
            data.comicDataForPay = pay
            data.payLayerCreator = creator
            data.payLayerResponse = response
            when (data.preComicBanner?.type) {
                88 ->
                {
                    data.payPopupType = 6
                    BaseComicLayerManager.show(data)
                }
                89 ->
                {
                    data.payPopupType = 7
                    BaseComicLayerManager.show(data)
                }
                118 ->
                {
                    data.payPopupType = 8
                    BaseComicLayerManager.show(data)
                }
                119 ->
                {
                    data.payPopupType = 9
                    BaseComicLayerManager.show(data)
                }
                135 ->
                {
                    data.payPopupType = 10
                    BaseComicLayerManager.show(data)
                }
                else ->
                    //默认
                    showReadNoticeLayer(response, creator, pay)
            }
        } else { //默认
            showReadNoticeLayer(response, creator, pay)
        }
    }

    /**
     * Affects only the lock layer; layers shown through BaseComicLayerManager are not touched
     * here.
     */
    override fun dismissPayLayer() {
        lockLayerPresent?.cancelFloatWindow()
    }

    /**
     * 处理已读提醒
     */
    private fun cacheReadNotice(pay: ComicDataForPay, response: ReadNoticeDialogResponse?) {
        if (response == null) {
            return
        }
        // Once the chapter's notice flag is true, the cached notice is marked not to show, so
        // showReadNoticeDialog goes straight to showCommonPayLayer.
        if (noticeFlags[pay.chapterId] == true) {
            response.isShow = false
        }
        //缓存已读提醒
        readNoticeResponses.put(pay.chapterId, response)

    }

    /**
     * 显示中间锁定
     */
    private fun showLockLayer(data: LayerData) {
        if (lockLayerPresent == null) {
            lockLayerPresent = ComicLockLayerPresent()
        }
        lockLayerPresent?.showLayer(data)
    }

    private fun showReadNoticeLayer(response: ComicPayLayerResponse, creator: IPayLayerCreator, pay: ComicDataForPay) {
        // When the layer response carried no read notice, the lookup is null and the flow goes
        // straight to the common pay layer.
        showReadNoticeDialog(creator, readNoticeResponses[pay.chapterId], pay, response)
    }

    /**
     * 显示已读提醒弹窗
     */
    private fun showReadNoticeDialog(creator: IPayLayerCreator, readNotice: ReadNoticeDialogResponse?, pay: ComicDataForPay, layerResponse: ComicPayLayerResponse) {
        // Returns without showing any pay layer while an earlier dialog is still showing.
        if (readNoticeDialog != null) {
            LogUtils.info(TAG, "当前已阅读提醒弹窗还在展示")
            return
        }
        if (readNotice?.isShow == true) {
            // If the activity is not in a created, started or resumed state, the dialog is skipped
            // and the pay layer is shown directly.
            if (!isActivityVisible(creator.baseActivity)) {
                showCommonPayLayer(creator, pay, layerResponse)
                return
            }
            // Shared by the close button and the read-again button: both dismiss the dialog and
            // continue to the pay layer.
            val listener = KKDialog.OnClickListener { dialog, _ ->
                dialog.dismiss()
                showCommonPayLayer(creator, pay, layerResponse)
            }
            // The dialog is built only when the build service does not report a debug build;
            // otherwise the code falls through to showCommonPayLayer below.
            if (ARouter.getInstance().navigation(IBuildConfigService::class.java)?.isDebugBuild() != true) {
                val activity = creator.baseActivity
                if (activity != null) {
                    readNoticeDialog = KKDialog.Builder(activity)
                            .setTitle("小提示")
                            .setMessage("当前章节的限时免费已过期，您已在该期间内阅读过本话，是否再次阅读？")
                            .setCloseButton(true, listener)
                            .addOptionButton(if (readNotice?.isHasUnreadComic == true) "跳过已读话数" else "返回上一话", true) { dialog, _ ->
                                if (readNotice?.targetComicId == 0L) {
                                    dialog.dismiss()
                                    showCommonPayLayer(creator, pay, layerResponse)
                                } else {
                                    LaunchComicDetail.forComicId(readNotice!!.targetComicId).launch(creator.baseActivity)
                                }
                            }
                            .addOptionButton("再次阅读本话", false, listener)
                            .setCancelable(false)
                            .setOnCancelListener { readNoticeDialog = null }
                            .setOnDismissListener { readNoticeDialog = null }
                            .show()
                }
                // Marked as shown, so a later pass with the same cached notice goes straight to
                // the pay layer.
                readNotice?.isShow = false
                return
            }
        }
        showCommonPayLayer(creator, pay, layerResponse)
    }

    /**
     * 判断UI是否存在
     */
    private fun isActivityVisible(activity: Activity?): Boolean {
        // Only the onResume, onCreate and onStart states count as visible; every other state
        // returns false.
        val state = ActivityRecordMgr.getInstance().getActivityState(activity)
        return state === ActivityRecordMgr.ActivityState.onResume ||
                state === ActivityRecordMgr.ActivityState.onCreate ||
                state === ActivityRecordMgr.ActivityState.onStart
    }

    /**
     * The order of the checks sets the priority: coupon layer, then coupon payment, then automatic
     * batch purchase, and otherwise the buy layer. Example: a response that both shows the coupon
     * layer and can use a coupon gets the coupon layer and no payment.
     */
    private fun showCommonPayLayer(creator: IPayLayerCreator, pay: ComicDataForPay, response: ComicPayLayerResponse) {
        val commonPayLayerResponse = response.commonPayLayerResponse
        if (commonPayLayerResponse == null) {
            LogUtil.e(TAG, "layer type is 1, show common pay layer, but payinfo is null!")
            return
        }
        // 判断是否展示优惠券弹层
        if (commonPayLayerResponse.isShowCouponLayer()) {
            showCommonBuyLayer(creator, pay, response)
            return
        }
        // 优惠券支付
        if (commonPayLayerResponse.canUseCoupon()) {
            ComicPayManager.payComicWithInfo(creator, pay, commonPayLayerResponse)
            return
        }
        // 自动批次购买
        if (!creator.shouldInterceptPay(pay.chapterId) && commonPayLayerResponse.canStartAutoPay() && commonPayLayerResponse.isAutoPay && creator.isPayLayerEnabled()) {
            ComicPayManager.payBatchWithInfo(creator, pay, commonPayLayerResponse)
            return
        }
        // 正常展示购买弹层
        showCommonBuyLayer(creator, pay, response)
    }

    private fun showCommonBuyLayer(creator: IPayLayerCreator, pay: ComicDataForPay, response: ComicPayLayerResponse) {
        val commonPayLayerResponse = response.commonPayLayerResponse
        // Without a selected batch item nothing is shown; loading was already switched off by the
        // request callback.
        if (commonPayLayerResponse?.getSelectBatchItem() == null) {
            LogUtils.warn(TAG, "pay info data is null, assert the flow!")
            return
        }
        val data = LayerData()
        // Popup type 3 is the common buy layer, used for both the coupon-layer case and the
        // default case.
        data.payPopupType = 3
        data.payLayerCreator = creator
        data.payLayerResponse = response
        data.comicDataForPay = pay
        BaseComicLayerManager.show(data)
    }

    /**
     * 重置
     */
    override fun clearPayLayer() {
        lockLayerPresent?.cancelFloatWindow()
        // Writes false for this key in the pay preferences, so it reads as not shown until
        // something sets it again.
        VipPreferenceUtil.getPayKv().putBoolean("is_kkb_expired_remind_view_showed", false).apply()
    }

    override fun hasPayLayer(creator: IPayLayerCreator?): Boolean {
        // The result comes entirely from BaseComicLayerManager for this creator.
        return BaseComicLayerManager.isLayerShowing(creator)
    }
}
