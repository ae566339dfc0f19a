/*
 * A full-screen layout that hosts an inner comic ad, counts how many seconds it stays on screen,
 * and decides when the user may skip it or when it closes by itself. A BaseComicInnerFullView in
 * currentAdView drives it through the operation callbacks. startEnterAnimation marks the ad shown,
 * reports it and starts the one-second timer. dismissAd reports the end and the exposure time,
 * then stops the timer and removes the view. The forceShow flag is shared by the timer, swipe
 * handling and touch dispatch: while it is true the parent may not intercept touches and playNext
 * does nothing. The host activity's pause and resume stop and restart the timer and the video.
 */
package com.cyvetec.ad.view.innerfullview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.cyvetec.ad.helper.AdJumpHelper
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.ad.view.KdView
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.ad.utils.expandHitArea
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.InterceptFrameLayout

class AdComicVideoFullView :
    RelativeLayout,
    LifecycleObserver, AdComicInnerFullViewOperation {

    /**
     * Moved here to SHOWING and DISMISSING, told onShown and onReset; while it is null those steps
     * are skipped.
     */
    var currentAdView: BaseComicInnerFullView? = null
    var jumpTimer: KKTimer? = null

    /**
     * Seconds of exposure counted by timer ticks; stopJumpTimer sets it back to 0.
     */
    var durationSeconds = 0
    /**
     * Set only by onPause, so onResume restarts the timer and video only after a pause seen here.
     */
    var autoPaused = false

    var comicInnerViewModel = ComicInnerViewModel()
    var comicInnerViewContainer = AdComicInnerViewContainer()

    /**
     * Starts true so touches that arrive before startEnterAnimation already keep the parent from
     * intercepting.
     */
    var forceShow = true

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
        super(context, attributeSet, defStyleAttr)

    init {
        View.inflate(context, R.layout.ad_comic_video_full_view, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The container carries kdView and sdkContainer so the inner ad view and the lifecycle
        // callbacks reach the same widgets.
        comicInnerViewContainer.kdView = findViewById<KdView>(R.id.kdView)
        comicInnerViewContainer.sdkContainer = findViewById<InterceptFrameLayout>(R.id.sdkContainer)

        findViewById<KKTextView>(R.id.vipGuideView).setOnClickListener {
            AdJumpHelper.jumpToVipPage(
                context,
                comicInnerViewModel.nativeAd?.imageUrl,
                comicInnerViewModel.nativeAd?.description
            )
            // 跳会员页后直接关闭
            dismissAd()
        }

        comicInnerViewModel.enabled = true
        comicInnerViewModel.clickable = false
        (context as? BaseActivity)?.let {
            it.lifecycle?.addObserver(this)
        }
    }

    private fun getScreenFullHeight(): Float {
        return (ScreenUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight(context)).toFloat()
    }

    /**
     * A detached view returns at once; otherwise the removal is posted and takes whichever view in
     * the parent's tree carries the tag.
     */
    private fun removeFullView() {
        if (parent == null) {
            return
        }
        ThreadPoolUtils.post(Runnable {
            ((parent as? ViewGroup)?.run {
                removeView(findViewWithTag("AdComicVideoFullView_fullView"))
            })
        })
    }

    /**
     * Only video ads show the remaining-time label and divider; the skip timer starts in either
     * case.
     */
    private fun refreshViews() {
        val isVideoAd = isVideoAd()
        if (isVideoAd) {
            showDurationViews()
        } else if (!isVideoAd) {
            hideDurationViews()
        }
        startJumpTimer()
    }

    private fun isVideoAd(): Boolean {
        return comicInnerViewModel.nativeAd?.nativeAdModel?.adLoadUnitModel?.isVideo ?: false
    }

    // 开始跳过计时
    private fun startJumpTimer() {
        // A forced duration of 0 or less, including the 0 returned when no AdModel is found, shows
        // the skip button at once.
        var forceDisplayDuration = getForceDuration()
        if (forceDisplayDuration <= 0) {
            forceShow = false
            showSkipButton()
        } else {
            forceShow = true
            findViewById<KKTextView>(R.id.closeText).text = "${forceDisplayDuration}秒后可跳过"
        }

        // adPosition serves as the remaining video seconds; a value of 0 or less falls back to 30.
        var videoDuration = comicInnerViewModel.adPosition

        AdLogger.debug(TAG, " video duration: $videoDuration")
        if (videoDuration <= 0) {
            AdLogger.debug(TAG, "get video duration error $videoDuration, set 30")
            videoDuration = 30
        }

        findViewById<KKTextView>(R.id.videoDuration).text = "$videoDuration"
        // Ticks once a second starting one second in, so each tick counts one full second of
        // exposure; pause and resume from the lifecycle callbacks stop it while the host is in the
        // background.
        jumpTimer = KKTimer().setDelayAndPeriod(1000, 1000).runOnMain()
            .bindContext(context as? BaseActivity).setEmitter(object : KKTimer.OnTimeEmitter {
                override fun onEmitter() {
                    AdLogger.debug(
                        TAG,
                        "forceDisplayDuration: $forceDisplayDuration"
                    )
                    ++durationSeconds

                    // 非视频广告展示满5秒后自动关闭
                    if (durationSeconds >= 5 && !isVideoAd()) {
                        dismissAd()
                    }
                    // 更新视频时长
                    if (--videoDuration <= 1) {
                        videoDuration = 1
                    }
                    findViewById<KKTextView>(R.id.videoDuration).text = "$videoDuration"

                    // Once skipping is allowed, ticks still count exposure and update the duration
                    // label but leave the countdown alone.
                    if (!forceShow) {
                        return
                    }

                    // With a forced duration of 3, ticks give 2, 1 and 0; at 0 onCountdownEnd
                    // turns on the skip button. Only non-video ads get the countdown text
                    // refreshed.
                    if (--forceDisplayDuration <= 0) {
                        forceDisplayDuration = 0
                    }
                    if (!isVideoAd()) {
                        findViewById<KKTextView>(R.id.closeText).text =
                            "${forceDisplayDuration}秒后可跳过"
                    }
                    onCountdownEnd(forceDisplayDuration)
                }
            }).start()
    }

    private fun setDurationViewsVisible(visible: Boolean) {
        if (visible) {
            findViewById<KKTextView>(R.id.videoDuration).visibility = VISIBLE
            findViewById<View>(R.id.divider).visibility = VISIBLE
        }

        if (!visible) {
            findViewById<KKTextView>(R.id.videoDuration).visibility = GONE
            findViewById<View>(R.id.divider).visibility = GONE
        }
    }

    private fun showDurationViews() {
        setDurationViewsVisible(true)
    }

    private fun hideDurationViews() {
        setDurationViewsVisible(false)
    }

    private fun onCountdownEnd(emittedTime: Int) {
        // The forced-show report is sent only when the ad set a positive forced duration, so an ad
        // that was skippable from the start sends none.
        if (emittedTime <= 0) {
            forceShow = false
            showSkipButton()
            if (getForceDuration() > 0) {
                AdTracker.onAdForceShow(comicInnerViewModel.nativeAd)
            }
        }
    }

    private fun showSkipButton() {
        findViewById<KKTextView>(R.id.closeText).text = "跳过"
        // The hit area grows by 20 dp so the small label is easier to tap.
        findViewById<KKTextView>(R.id.closeText).expandHitArea(ResourcesUtils.dpToPx(20))
        findViewById<KKTextView>(R.id.closeText).setOnClickListener {
            dismissAd()
        }
    }

    /**
     * The timer stops first so no tick can run on the inner view after onReset.
     */
    private fun destroy() {
        stopJumpTimer()
        currentAdView?.onReset()
        removeFullView()
    }

    private fun stopJumpTimer() {
        jumpTimer?.stop()
        jumpTimer = null
        this.durationSeconds = 0
    }

    /**
     * Leaves the ad in place and only calls the retry listener.
     */
    override fun scheduleDismiss() {
        comicInnerViewModel.onRetryListener?.invoke()
    }

    /**
     * Reached from BaseComicInnerFullView once it enters PREPARE_SHOWING. It moves the inner view
     * on to SHOWING and clears the container's touch interceptor, then refreshViews starts the
     * timer.
     */
    override fun startEnterAnimation() {
        findViewById<ImageView>(R.id.paletteBg)
            .setBackgroundColor(resources.getColor(R.color.color_FF000000))
        currentAdView?.transitionTo(ViewState.SHOWING)
        currentAdView?.onShown()
        AdTracker.onNativeAdShow(comicInnerViewModel.nativeAd)
        findViewById<InterceptFrameLayout>(R.id.sdkContainer).dispatchTouchEventInterceptor = null
        // 获取资源后，刷新控件
        refreshViews()
    }

    companion object {
        private const val TAG = "AdComicVideoFullView"
    }

    override fun dismissAd() {
        // Several paths can call this method: the timer, the skip button, the member-page button,
        // a swipe and the inner view's countdown. Once the inner view is DISMISSING, later calls
        // return here.
        if (currentAdView?.state == ViewState.DISMISSING) {
            return
        }
        currentAdView?.transitionTo(ViewState.DISMISSING)

        comicInnerViewModel.onEndListener?.invoke()
        // This must run before destroy, because stopJumpTimer resets durationSeconds to 0.
        trackExposureDuration()
        destroy()
    }

    /**
     * Swiping on leaves the ad only once the forced display is over.
     */
    override fun playNext() {
        if (!forceShow) {
            dismissAd()
        }
    }

    /**
     * Closing is left to the timer and the skip button, so a touch changes nothing here.
     */
    override fun onTouch() {
    }

    private fun trackExposureDuration() {
        AdLogger.debug(TAG, "总的曝光时长: $durationSeconds")
        AdTracker.onNativeAdCloseWithDuration(comicInnerViewModel.nativeAd, durationSeconds)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the forced display runs, the parent is asked not to intercept, so a swipe cannot
        // page away. Afterwards the parent may intercept again.
        parent?.requestDisallowInterceptTouchEvent(forceShow)
        return super.dispatchTouchEvent(ev)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        autoPaused = true
        AdLogger.debug(TAG, "pauseTimer")
        jumpTimer?.pause()
        comicInnerViewContainer.kdView.pauseVideo()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (autoPaused) {
            AdLogger.debug(TAG, "resumeTimer")
            jumpTimer?.resume()
            comicInnerViewContainer.kdView.resumeVideo()
            autoPaused = false
        }
    }

    fun getForceDuration(): Int {
        // The result is 0 when any link in the chain is null or adLoadUnitModel is not an AdModel.
        val adLoadUnitModel = comicInnerViewModel.nativeAd?.nativeAdModel?.adLoadUnitModel
        return (adLoadUnitModel as? AdModel)?.forceDisplayDuration ?: 0
    }
}
