/*
 * Hosts a native banner ad with a close button and an optional countdown that closes the ad
 * automatically. A caller first passes a countdown holder to setCountDownView, then calls bind
 * with the builder and loader. bind reads the countdown length, adds the primary view and calls
 * show, which slides the banner in and starts the per-second timer. Each timer tick runs
 * onEmitter; reaching zero, or tapping close, calls the loader's onAdClose. tryStartOutAnimation
 * stops the timer and slides the countdown area out, and a later show cancels that animation.
 */
package com.cyvetec.library.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.cyvetec.library.ad.R
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.NativeAdCallback
import com.cyvetec.library.ad.nativ.NativeViewCreateBuilder
import com.cyvetec.library.ad.nativ.sdk.BaseSdkNativeLoader
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.ad.utils.expandHitArea
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class AdBannerViewContainer : LinearLayout, View.OnClickListener, KKTimer.OnTimeEmitter {

    companion object {}

    /**
     * Holds the view given to setCountDownView; addBannerView adds the media view to it, so it
     * must be set before bind or the view is dropped.
     */
    private var countDownContainer: ViewGroup? = null

    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.view_count_down_time, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_count_down_time, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_count_down_time, this)
    }

    /**
     * Seconds still left; cancelTimer leaves it untouched, so a later show resumes from here
     * instead of restarting.
     */
    private var remainingTime = 0L
    /**
     * Full countdown length in seconds taken from the ad's countdownCloseSeconds; 0 or less means
     * no countdown.
     */
    private var countDownTime: Long = 0L


    private var timer: KKTimer? = null

    // 从启动开始算
    var startTime: Long = 0

    var builder: NativeViewCreateBuilder? = null
        set(value) {
            field = value
        }

    private var adResult: NativeAdResult? = null

    private var nativeLoader: BaseSdkNativeLoader? = null

    private var animStream: ViewAnimStream? = null

    fun bind(createBuilder: NativeViewCreateBuilder?, loader: BaseSdkNativeLoader?) {
        builder = createBuilder
        nativeLoader = loader

        // A loaded ad on this loader stops any running countdown, whatever the countdown length.
        loader?.addAdCallback(object : NativeAdCallback {
            override fun onAdLoaded(result: NativeAdResult) {
                cancelTimer()
            }
        })

        // With no builder or no ad result, only the builder and loader are stored and nothing is
        // shown.
        if (createBuilder == null) return
        val tempResult = createBuilder.adResult ?: return

        adResult = tempResult
        val adModel = tempResult.nativeAdModel
        val countDownCloseSeconds =
            adModel?.adOptions?.adPosMetaModel?.countdownCloseSeconds
                ?: 0L
        countDownTime = countDownCloseSeconds
        AdLogger.debug("AdBannerViewContainer", "获取倒计时$countDownTime")
        addBannerView(createBuilder.primaryView)
        show()
    }

    private fun addBannerView(mediaView: View?) {
        // The non-null assertion holds when called from bind, which returned early if the
        // builder's adResult was null.
        if (builder?.adResult!!.isVipReferral && mediaView != null) {
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            countDownContainer?.addView(mediaView, lp)
        }
    }

    fun setCountDownView(countDownView: ViewGroup?) {
        // Any earlier countdown view is removed so the frame holds one child at a time.
        findViewById<FrameLayout>(R.id.countDownContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.countDownContainer).addView(countDownView)
        countDownContainer = countDownView
    }

    fun show() {
        // Stops an unfinished exit animation so it cannot hide the banner again after it is shown.
        animStream?.apply {
            cancelAnimations()
        }
        visibility = View.VISIBLE
        alpha = 1f
        findViewById<ImageView>(R.id.adBannerClose).visibility =
            if (builder != null && builder!!.autoPlay) View.INVISIBLE else View.VISIBLE
        findViewById<ImageView>(R.id.adBannerClose).expandHitArea(ResourcesUtils.dpToPx(15))
        findViewById<ImageView>(R.id.adBannerClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.adBannerClose).alpha = 1f
        // Full-screen ads skip the entry slide and never start the countdown.
        if (builder != null && builder!!.fullScreen) {
            return
        }
        tryStartAnimation()
    }

    private fun startCountDown() {
        // Example: with countDownTime 5 and 2 seconds left after an exit, the count resumes at 2;
        // only after reaching 0 does a new show restart it at 5.
        if (remainingTime > 0) {
            AdLogger.debug("AdBannerViewContainer", "继续倒计时，尝试展示倒计时..$countDownTime")
            startTimer(remainingTime)
        } else if (countDownTime > 0) {
            AdLogger.debug("AdBannerViewContainer", "重新倒计时，尝试展示倒计时..$countDownTime")
            remainingTime = countDownTime
            startTimer(remainingTime)
        } else {
            AdLogger.debug("AdBannerViewContainer", "不展示倒计时")
            remainingTime = 0L
            cancelTimer()
        }
    }

    override fun onEmitter() {
        // Each tick subtracts one second. Example: starting at 3, the third tick reaches 0, stops
        // the timer and closes the ad.
        synchronized(this) {
            remainingTime--
            AdLogger.debug("AdBannerViewContainer",
                "倒计时结束ing.....$remainingTime, countDownTime = $countDownTime")
            if (remainingTime == 0L) {
                timer?.stop()
                AdLogger.debug("AdBannerViewContainer", "倒计时结束，关闭. $nativeLoader")
                nativeLoader?.onAdClose()
            }
            // Any further tick past zero only stops the timer, so onAdClose runs once per
            // countdown.
            if (remainingTime < 0) {
                timer?.stop()
            }
        }
    }

    private fun tryStartAnimation() {
        val stream = ViewAnimStream.instance().createStreamItem(this)
            .translationY(ResourcesUtils.dpToPx(100).toFloat(), 0f)
            .duration(600)
            .onAnimationStart { _, _ ->
                findViewById<FrameLayout>(R.id.countDownContainer).translationY = 0f
                findViewById<FrameLayout>(R.id.countDownContainer).alpha = 1f
                visibility = View.VISIBLE
                alpha = 1f
            }
            .onAnimationEnd { _, _ ->
                AdLogger.debug("AdBannerViewContainer", "动画结束, 进场动画结束，应该可见～")
            }

        // The banner still slides in from 100dp below, but no timer starts.
        if (countDownTime <= 0) {
            AdLogger.debug("AdBannerViewContainer", "倒计时小于0， 隐藏。")
            stream.start()
            return
        }
        startCountDown()
        stream.start()
    }

    fun cancelTimer() {
        timer?.stop()
    }

    fun tryStartOutAnimation(onEndAction: (() -> Unit)?) {
        this.cancelTimer()
        // Kept in animStream so show can cancel it; the countdown area slides down 100dp while the
        // close button fades out over 600 ms.
        animStream = ViewAnimStream.instance()
            .createStreamItem(findViewById<FrameLayout>(R.id.countDownContainer))
            .translationY(0f, ResourcesUtils.dpToPx(100).toFloat())
            .duration(600)
            .onAnimationEnd { _, _ ->
                visibility = View.GONE
                onEndAction?.invoke()
            }
            .bindTo(findViewById<ImageView>(R.id.adBannerClose))
            .alpha(1f, 0f)
            .duration(600)
            .build()

        animStream?.startAnimations()
    }

    private fun startTimer(time: Long) {
        // Records the wall-clock start and stops any earlier timer, so only one timer ticks at a
        // time.
        startTime = System.currentTimeMillis()
        AdLogger.debug("AdBannerViewContainer", "开启倒计时 ${time * 1000}")
        timer?.stop()
        // Ticks on the main thread with a 1000 delay and period, and calls onEmitter each time.
        timer = KKTimer()
            .setDelayAndPeriod(1000, 1000)
            .runOnMain()
            .setEmitter(this)
            .start()
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        // Click tracking wraps the handling, with a before call and an after call.
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.adBannerClose -> {
                AdLogger.debug("AdBannerViewContainer", "点击关闭")
                // Closing by tap goes through the same onAdClose as the end of the countdown.
                nativeLoader?.onAdClose()
            }
        }
        TrackAspect.onViewClickAfter(v)
    }
}
