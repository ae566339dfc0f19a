/*
 * Drives the watch-video speedup row of the wait-coupon popup. showAccelerateResult stores the
 * response and either hides the row or fills the icon, texts and button. A click is debounced,
 * tracked and then routed by resolveButtonState to a toast, a reward video or a direct
 * free-speedup request. When no video is ready, a 2-second timer checks up to five times; if none
 * arrives, it submits the ad task anyway as a forced result. A successful submission either posts
 * WaitCouponAcceleratedEvent or refetches data, optionally locking the button in a 5-second
 * countdown. response, adButton and the countdown flags are shared state that every step reads.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import android.text.SpannableString
import android.view.View

import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ad.model.RewardVideoExtra
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdShowCallback
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.waitcoupon.WaitAccelerateSuccess
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateAdvManager
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateDataProvider
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateResponse
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAcceleratedEvent
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import org.greenrobot.eventbus.EventBus

/**
 * 等免加速弹窗 - 看视频加速任务 Presenter
 *
 * 展示广告加速信息，处理激励视频播放以及看完视频后的加速提交
 */
class WaitCouponAccelerateAdPresent :
    BaseMvpPresent<BaseWaitCouponAccelerateModule, WaitCouponAccelerateDataProvider>(),
    View.OnClickListener,
    IWaitCouponAcceleratePresent {
    // 界面与数据相关
    lateinit var advRepository: IWaitAccelerateModuleRepository
    /**
     * Set in showAccelerateResult and null until then, so every later use goes through safe calls.
     */
    private var adButton: KKTextView? = null
    /**
     * The response last shown. resolveButtonState and both submissions read its advTask, and a
     * null value turns them into UNKNOWN or no-ops.
     */
    private var response: WaitCouponAccelerateResponse? = null

    // 倒计时
    private var countdownStarted = false
    /**
     * Together with adWatchPending, this gates a non-forced submitSpeedup. Both must be true, and
     * both are cleared before submitting, so a repeated call does nothing.
     */
    private var speedupPending = false
    private var adWatchPending = false
    /**
     * Created once by startLoadingCountdown and reused. It is stopped when a video becomes ready
     * or when the checks run out.
     */
    private var advTimer: KKTimer? = null
    private var countdownTimer: KKTimer? = null
    private var loadingDialog: IKKLoading? = null
    /**
     * Reset to 5 on each start and on either exit. For example, ticks at 2, 4, 6 and 8 seconds
     * drop it to 4, 3, 2 and 1, and the tick at 10 seconds reaches 0 and forces a submit.
     */
    private var loadingCountdown = 5        // 等待广告加载的剩余检查次数
    /**
     * Counts from 5 down to 0, one step per second, and is restored to 5 on reaching 0.
     */
    private var countdownSeconds = 5     // 按钮倒计时秒数

    /**
     * On both early returns adGroup is hidden, response is not stored and the button never gets
     * its click listener.
     */
    override fun showAccelerateResult(view: View, data: WaitCouponAccelerateResponse) {
        val groupView = view.findViewById<View>(R.id.adGroup)
        val advTask = data.advTask
        // 展示广告加速信息，invalid 则隐藏并放弃后续初始化
        if (advTask == null) {
            LogUtils.trace(TAG, "invalid adv task data")
            groupView?.visibility = View.GONE
            return
        }
        // The row is hidden only when all three conditions hold: flowCount is null or 0, no reward
        // video is ready, and AdUtils.isEnabled() is false. If any one fails, the row stays
        // visible.
        val isInvalid = (advTask.flowCount ?: 0) == 0 &&
            !WaitCouponAccelerateAdvManager.isRewardVideoAvailable() &&
            !AdUtils.isEnabled()
        if (isInvalid) {
            LogUtils.trace(TAG, "invalid adv task data")
            groupView?.visibility = View.GONE
            return
        }
        val iconView = view.findViewById<KKSimpleDraweeView>(R.id.adIcon)
        val titleView = view.findViewById<KKTextView>(R.id.adMainTitle)
        val countMessageView = view.findViewById<KKTextView>(R.id.packCountMessage)
        this.adButton = view.findViewById(R.id.adButton)
        groupView?.visibility = View.VISIBLE
        // 存入状态
        this.response = data
        // 展示广告图标与文案
        KKImageRequestBuilder.skipSuffixResolve()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(advTask.icon)
            .display(iconView)
        titleView?.text = advTask.title
        countMessageView?.text = advTask.desc
        // 设置按钮
        this.setupAdButton(data)
        // 曝光
        this.ownerModule.ownerController.trackModule.trackPopupItemImp(
            "看视频加速等免按钮", adButton?.text?.toString(), TRACK_POPUP_TYPE_NAME
        )
    }

    /**
     * Called on first display and again when the countdown ends. While countdownStarted is true,
     * it leaves the "5s" text and greyed background untouched. Setting the listener also makes the
     * view clickable again, which undoes startCountdown's isClickable = false.
     */
    private fun setupAdButton(response: WaitCouponAccelerateResponse?) {
        response ?: return
        // 如果倒计时正在，放弃所有的展现与点击回调
        if (countdownStarted) return
        // 绑定点击
        adButton?.setOnClickListener(this@WaitCouponAccelerateAdPresent)
        // 获取当前按钮状态
        val buttonType = this.resolveButtonState(response)
        // 执行渲染
        this.renderButtonState(buttonType, response)
    }

    /**
     * 获取目前广告中按钮显示状态
     */
    private fun resolveButtonState(response: WaitCouponAccelerateResponse?): Int {
        if (response == null) {
            return ButtonType.UNKNOWN
        }
        val advTask = response.advTask ?: return ButtonType.UNKNOWN
        // Branch order sets priority: a completed wait wins, then a met condition, then the daily
        // limit. For example, an exhausted task whose condition is met still yields FREE_SPEEDUP.
        return when {
            response.getWaitCompleted() -> ButtonType.NO_NEED
            advTask.isConditionMet() -> ButtonType.FREE_SPEEDUP
            advTask.isExhausted -> ButtonType.DAILY_DONE
            advTask.hasAvailableAcceleration() -> ButtonType.COMPLETE_NOW
            advTask.canContinueAccelerate() -> ButtonType.WATCH_AGAIN
            else -> ButtonType.UNKNOWN
        }
    }

    /**
     * 根据当前广告状态渲染按钮
     */
    private fun renderButtonState(
        state: Int,
        response: WaitCouponAccelerateResponse
    ) {
        // Returns without touching the button when advTask is null. UNKNOWN changes only the text
        // and keeps the previous background.
        val advTask = response.advTask ?: return
        adButton?.text = when (state) {
            ButtonType.NO_NEED -> {
                adButton?.setBackgroundResource(R.drawable.bg_rounded_efeaf9_22dp)
                "无需加速"
            }
            ButtonType.DAILY_DONE -> {
                adButton?.setBackgroundResource(R.drawable.bg_rounded_efeaf9_22dp)
                "明日再来"
            }
            ButtonType.WATCH_AGAIN -> {
                adButton?.setBackgroundResource(R.drawable.bg_rounded_ffe120_22dp)
                // Videos still needed, with null counts treated as 0. For example, conditionCount
                // 3 and flowCount 1 give "再看2个".
                val remaining = (advTask.conditionCount ?: 0) - (advTask.flowCount ?: 0)
                "再看${remaining}个"
            }
            ButtonType.COMPLETE_NOW -> {
                adButton?.setBackgroundResource(R.drawable.bg_rounded_ffe120_22dp)
                "去完成"
            }
            ButtonType.FREE_SPEEDUP -> {
                adButton?.setBackgroundResource(R.drawable.bg_rounded_ffe120_22dp)
                "去使用"
            }
            else -> "未知"
        }
    }

    /**
     * The handling is wrapped by TrackAspect before and after calls. It returns ahead of both
     * calls when TeenageAspect.isClickAllowed returns true.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.adButton -> onAdButtonClick()
            else -> Unit
        }
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * 等待加速弹窗的广告加速点击切入点
     *
     * 点击判定与点击分支判定
     *
     */
    private fun onAdButtonClick() {
        // 单击防抖间隔
        if (!UIUtil.isClickIntervalElapsed(1000)) return
        // The click is tracked with the current button text before any branch, so it is recorded
        // even when a toast or the guide dialog follows.
        ownerModule.ownerController.trackModule.trackPopupItemClk(
            "看视频加速等免按钮", adButton?.text?.toString(), TRACK_POPUP_TYPE_NAME
        )
        // 先检查个性化广告是否被屏蔽
        if (AdUtils.isEnabled()) {
            // When AdUtils.isEnabled() is true, this dialog replaces every button branch,
            // FREE_SPEEDUP included.
            showGuideDialog()
            return
        }
        // The state is recomputed from the stored response, not from the rendered text.
        when (resolveButtonState(response)) {
            ButtonType.NO_NEED -> {
                KKToast.makeTextWithDefaults("当前无需加速，快去看漫画吧~", 0).show()
            }
            ButtonType.DAILY_DONE -> {
                KKToast.makeTextWithDefaults("今日视频已看完，请明日再来~", 0).show()
            }
            ButtonType.COMPLETE_NOW, ButtonType.WATCH_AGAIN -> {
                playOrWaitAd()
            }
            ButtonType.FREE_SPEEDUP -> {
                requestFreeSpeedup()
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * 个性化广告关闭时的引导弹窗
     */
    private fun showGuideDialog() {
        // Does nothing without a context. The dialog's single button only dismisses it.
        val ctx = this.context ?: return
        KKDialog.Builder(ctx)
            .setMessage(SpannableString("您的手机关闭了个性化广告功能，无法完成看视频任务。\n点击【我的】-【设置】-【广告屏蔽】-【个性化广告屏蔽】可开启"))
            .setCanceledOnTouchOutside(true)
            .addOptionButton("我知道了", true, object : KKDialog.OnClickListener {
                override fun onClick(dialog: KKDialog, view: View) {
                    dialog.dismiss()
                }
            }).show2()
    }

    /**
     * 检查广告源并且开始播放
     */
    private fun playOrWaitAd() {
        if (WaitCouponAccelerateAdvManager.isRewardVideoAvailable()) {
            showRewardVideo()
        } else {
            startLoadingCountdown()
        }
    }

    /**
     * 展示加载中并轮询等待广告可播放
     */
    private fun startLoadingCountdown() {
        // A new loading dialog is shown and stored on every call, and the counter is reset to 5
        // even when the timer already exists.
        val ctx = this.context ?: return
        val loading = KKLoadingBuilder.NormalLoadingBuilder(ctx)
            .setTitle("视频加载中")
            .buildAndShow<IKKLoading>()
        loadingDialog = loading
        loadingCountdown = 5
        // The emitter is attached only when the timer is first created. Later calls just start the
        // same timer again.
        if (advTimer == null) {
            advTimer = KKTimer()
                .setDelayAndPeriod(2000L, 2000L)
                .bindContext(uiContext).runOnMain()
                .setEmitter(object : KKTimer.OnTimeEmitter {
                    override fun onEmitter() {
                        // Each tick uses up one check before availability is tested.
                        loadingCountdown--
                        if (WaitCouponAccelerateAdvManager.isRewardVideoAvailable()) {
                            loadingCountdown = 5
                            advTimer?.stop()
                            loadingDialog?.dismiss()
                            showRewardVideo()
                        } else {
                            if (loadingCountdown > 0) {
                                // While checks remain, each miss calls showRewardVideoAd again.
                                WaitCouponAccelerateAdvManager.showRewardVideoAd()
                            } else {
                                // On the last miss the pending flags are bypassed:
                                // submitSpeedup(true) skips their check and reports a failed play.
                                loadingCountdown = 5
                                advTimer?.stop()
                                loadingDialog?.dismiss()
                                // 超过5次，网络延时释放，向后台提交看视频成功，即加速一次
                                submitSpeedup(true)
                            }
                        }
                    }
                })
        }
        advTimer?.start()
    }

    /**
     * 拉起激励视频
     */
    private fun showRewardVideo() {
        // Requires a stored advTask. The extra carries getWaitMillis as topicId,
        // getCountdownMillis converted with toInt as comicId, and the task's sign and attach.
        val adTask = response?.advTask ?: return
        val extra = RewardVideoExtra()
        extra.topicId = dataProvider.getWaitMillis()
        extra.comicId = dataProvider.getCountdownMillis().toInt()
        extra.setSign(adTask.sign)
        extra.setAttach(adTask.attach)
        val params = RewardVideoParams(adTask.orderId, WaitCouponAccelerateAdvManager.adPosId, extra)
        // The video is shown only when an activity is attached, but showRewardVideoAd after this
        // block runs either way.
        activity?.let {
            params.bindContext(it)
            RewardVideoAdProvider.show(it, params, advCallBack)
        }
        WaitCouponAccelerateAdvManager.showRewardVideoAd()
    }

    /**
     * Only a show failure is handled here, and only by logging it.
     */
    private val advCallBack = object : RewardVideoAdShowCallback {
        override fun onShowFailed(error: Int, errorMsg: String) {
            LogUtils.trace(TAG, "adv onShowFailure...")
        }
    }

    /**
     * 提交等待加速任务
     * @param error 是否由于网络错误强制提交，默认是成功观看回调后执行提交
     */
    private fun submitSpeedup(error: Boolean) {
        // error=true skips the pending-flag check and reports false to tracking. error=false
        // requires both flags and reports true.
        if (!error) {
            // 需要检查等待中的任务状态，如果不一致，放弃执行该次的加速
            if (!speedupPending || !adWatchPending) return
            speedupPending = false
            adWatchPending = false
            // 上报加速成功回调
            ownerModule.ownerController.trackModule.trackSpeedPlayResult(true)
        } else {
            // 上报加速失败回调
            ownerModule.ownerController.trackModule.trackSpeedPlayResult(false)
        }
        // 广告task
        val adTask = response?.advTask ?: return
        // A missing order id, sign or attach is sent as an empty string rather than null.
        val oderID = adTask.orderId ?: ""
        val sign = adTask.sign ?: ""
        val attach = adTask.attach ?: ""
        advRepository.postAdvTask(dataProvider.getWaitMillis(), oderID, sign, attach, object : IDataResult<WaitAccelerateSuccess> {
            override fun onSuccess(response: WaitAccelerateSuccess) {
                if (error) {
                    KKToast.makeTextWithDefaults("网络延时，已完成视频任务").show()
                } else {
                    // The remaining count comes from the presenter's stored response, not from the
                    // server reply. A null count is treated as 0, which selects the completed
                    // message.
                    val remainingCount = this@WaitCouponAccelerateAdPresent.response?.advTask?.getRemainingCount() ?: 0
                    val msg = if (remainingCount > 0)
                        "再看${remainingCount}个视频就能完成等待"
                    else "已完成等待，快去看漫画吧~"
                    KKToast.makeTextWithDefaults(msg).show()
                }
                // A successful speedup broadcasts WaitCouponAcceleratedEvent, puts the owner
                // module into loading state and returns, skipping both the countdown and the
                // refetch.
                if (response.isSpeedupSuccess == true) {
                    EventBus.getDefault().post(WaitCouponAcceleratedEvent())
                    this@WaitCouponAccelerateAdPresent.ownerModule.setLoading(true)
                    return
                }
                // Otherwise, the button is locked for 5 seconds when hasMultipleRemaining holds,
                // and the data is refetched in either case.
                if (adTask.hasMultipleRemaining()) {
                    startCountdown()
                }
                ownerModule.fetchWaitCouponData()
            }

            override fun onFailure(failResponse: IErrorException) {
                // A failed submission shows no toast and only reloads the data.
                ownerModule.fetchWaitCouponData()
            }
        })
    }

    /**
     * 按钮倒计时，结束后恢复按钮状态
     */
    private fun startCountdown() {
        // showRewardVideoAd is called first. The button is then disabled, greyed and shows "5s".
        WaitCouponAccelerateAdvManager.showRewardVideoAd()
        // 启动本地按钮的5s倒计时
        countdownStarted = true
        countdownSeconds = 5
        adButton?.text = "${countdownSeconds}s"
        adButton?.isClickable = false
        adButton?.setBackgroundResource(R.drawable.bg_rounded_efeaf9_22dp)
        // Created once and ticking every second, it shows 4s, 3s, 2s, 1s and 0s. At 0 it resets
        // the state and calls setupAdButton, which overwrites "0s" by re-rendering from the stored
        // response.
        if (countdownTimer == null) {
            countdownTimer = KKTimer()
                .setDelayAndPeriod(1000L, 1000L)
                .bindContext(uiContext).runOnMain()
                .setEmitter(object : KKTimer.OnTimeEmitter {
                    override fun onEmitter() {
                        countdownSeconds--
                        adButton?.text = "${countdownSeconds}s"
                        if (countdownSeconds == 0) {
                            countdownSeconds = 5
                            countdownStarted = false
                            countdownTimer?.stop()
                            // 恢复按钮状态
                            setupAdButton(response)
                        }
                    }
                })
        }
        countdownTimer?.start()
    }

    /**
     * 直接提交加速请求
     */
    private fun requestFreeSpeedup() {
        // Sends getWaitMillis with a fixed 1 and a null third argument. A non-successful reply or
        // a failure only refetches the data.
        advRepository.postVipTask(dataProvider.getWaitMillis(), 1, null, object : IDataResult<WaitAccelerateSuccess> {
            override fun onSuccess(response: WaitAccelerateSuccess) {
                if (response.isSpeedupSuccess == true) {
                    EventBus.getDefault().post(WaitCouponAcceleratedEvent())
                    this@WaitCouponAccelerateAdPresent.ownerModule.setLoading(true)
                } else {
                    ownerModule.fetchWaitCouponData()
                }
            }
            override fun onFailure(failResponse: IErrorException) {
                ownerModule.fetchWaitCouponData()
            }
        })
    }

    override fun onInit(view: View) {
        super.onInit(view)
        // Runs after super.onInit, so the base initialisation is complete before the binding call.
        WaitCouponAccelerateAdPresent_arch_binding(this)
    }

    /**
     * 广告按钮状态
     */
    private object ButtonType {
        const val UNKNOWN = 0
        const val NO_NEED = 1
        const val DAILY_DONE = 2
        const val COMPLETE_NOW = 3
        const val WATCH_AGAIN = 4
        const val FREE_SPEEDUP = 5
    }

    companion object {
        private const val TAG = "WaitCouponAccelerateAdPresent"
        /**
         * The popup name passed to every trackModule call in this presenter.
         */
        private const val TRACK_POPUP_TYPE_NAME = "等免加速弹窗"
    }
}
