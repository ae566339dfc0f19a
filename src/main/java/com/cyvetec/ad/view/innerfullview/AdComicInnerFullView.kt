/*
 * A full-screen ad overlay that slides up into view from below the screen and leaves by sliding
 * off the top while fading out. Both constructors inflate the same layout, store its child views
 * in comicInnerViewContainer, and route the close button and the jump layout to dismissAd.
 * startEnterAnimation ends by moving currentAdView to SHOWING, which is the only state from which
 * dismiss proceeds. dismiss moves it to DISMISSING, plays the exit animation, then cleanup resets
 * the ad view and detaches this view and its tagged sibling views. Listeners in
 * comicInnerViewModel are invoked at each of these stages.
 */
package com.cyvetec.ad.view.innerfullview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.cyvetec.ad.track.AdTracker
import com.cyvetec.ad.view.AdJumpLayout
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.library.ui.view.InterceptFrameLayout
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class AdComicInnerFullView : RelativeLayout, AdComicInnerFullViewOperation {

    /**
     * Gates dismissal: while this is null or not SHOWING, dismiss returns at once.
     */
    var currentAdView: BaseComicInnerFullView? = null
    var comicInnerViewModel = ComicInnerViewModel()
    var comicInnerViewContainer = AdComicInnerViewContainer()

    /**
     * Both constructors run identical setup, so a change to one must be copied to the other.
     */
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.ad_comic_inner_full_view, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        comicInnerViewContainer.kdView = findViewById(R.id.kdView)
        comicInnerViewContainer.sdkContainer = findViewById(R.id.sdkContainer)
        comicInnerViewContainer.closeView = findViewById(R.id.closeView)
        comicInnerViewContainer.scrollLayout = findViewById(R.id.scrollLayout)
        comicInnerViewContainer.jumpLayout = findViewById(R.id.jumpLayout)
        findViewById<ImageView>(R.id.closeView).setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            dismissAd()
            TrackAspect.onViewClickAfter(it)
        }
        // Whatever AdJumpLayout reports through clickCallback dismisses the same way as the close
        // button, with close tracking.
        findViewById<AdJumpLayout>(R.id.jumpLayout).clickCallback = {
            dismissAd()
        }
    }

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.ad_comic_inner_full_view, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        comicInnerViewContainer.kdView = findViewById(R.id.kdView)
        comicInnerViewContainer.sdkContainer = findViewById(R.id.sdkContainer)
        comicInnerViewContainer.closeView = findViewById(R.id.closeView)
        comicInnerViewContainer.scrollLayout = findViewById(R.id.scrollLayout)
        comicInnerViewContainer.jumpLayout = findViewById(R.id.jumpLayout)
        findViewById<ImageView>(R.id.closeView).setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            dismissAd()
            TrackAspect.onViewClickAfter(it)
        }
        findViewById<AdJumpLayout>(R.id.jumpLayout).clickCallback = {
            dismissAd()
        }
    }

    override fun scheduleDismiss() {
        // After 200 ms the retry listener runs, then the ad leaves without close tracking; dismiss
        // ignores the call unless the ad is SHOWING.
        postDelayed({
            comicInnerViewModel.onRetryListener?.invoke()
            dismiss(false)
        }, 200)
    }

    override fun startEnterAnimation() {
        LogUtils.d(TAG, "真正开始执行入场动画：innerStartAnimation")
        // Slide up by 300px, hold for a moment, then slide into place
        ViewAnimStream.create()
            .createStreamItem(this)
            .onAnimationStart { _, _ ->
                LogUtils.d(TAG, "真正开始执行入场动画：onAnimationStart")
                // Runs as the first step starts, so the tagged place view is reset to translationY
                // 0 before the ad moves.
                showClickableView()
                comicInnerViewModel.onDismissListener?.invoke()
            }
            .translationY(getScreenFullHeight(), getScreenFullHeight() - 300f)
            .duration(500)
            .target(this)
            .alpha(1f, 1f)
            .duration(100)
            .target(this)
            .translationY(getScreenFullHeight() - 300f, 0f)
            .duration(500)
            .onFinally { it ->
                LogUtils.d(TAG, "真正开始执行入场动画：onFinally")
                comicInnerViewModel.onShowListener?.invoke()
                // Until this runs the state is not SHOWING, so a dismiss during the entry
                // animation does nothing.
                currentAdView?.transitionTo(ViewState.SHOWING)
                showArrowTips()
                currentAdView?.onShown()
                AdTracker.onNativeAdShow(comicInnerViewModel.nativeAd)
                // Pins the final position at 0, and clearing the interceptor on sdkContainer
                // leaves its touches to normal dispatch.
                translationY = 0f
                findViewById<InterceptFrameLayout>(R.id.sdkContainer)
                        .dispatchTouchEventInterceptor = null
            }
            .play()
    }

    override fun dismissAd() {
        // Tracks a close; playNext takes the same path without close tracking.
        dismiss(true)
    }

    override fun playNext() {
        dismiss(false)
    }

    /**
     * A touched ad no longer closes itself when the countdown ends.
     */
    override fun onTouch() {
        findViewById<AdJumpLayout>(R.id.jumpLayout).stopCountdown()
    }

    fun dismiss(trackClose: Boolean) {
        if (currentAdView?.state != ViewState.SHOWING) return
        currentAdView?.transitionTo(ViewState.DISMISSING)
        findViewById<AdJumpLayout>(R.id.jumpLayout).stopCountdown()
        // A detached view returns here after the state is already DISMISSING, so cleanup and
        // onEndListener never run for it.
        if (parent == null) return
        // In onFinally the clickable view is removed first, then cleanup and onEndListener run,
        // and close tracking comes last.
        startOutAnimation(trackClose) {
            cleanup()
            comicInnerViewModel.onEndListener?.invoke()
        }
    }

    fun cleanup() {
        // The ad view is reset before its views are detached.
        currentAdView?.onReset()
        removeClickableView()
        removeFullViewFromParent()
    }

    private fun startOutAnimation(trackClose: Boolean, callback: (() -> Unit)?) {
        LogUtils.d(TAG, "真正开始执行出场动画")
        ViewAnimStream.create()
            .createStreamItem(this)
            .duration(500)
            .interpolator(LinearInterpolator())
            .translationY(0f, -getScreenFullHeight())
            .bindTo(this)
            .duration(500)
            .interpolator(LinearInterpolator())
            .alpha(1f, 0f)
            .onFinally { it ->
                LogUtils.d(TAG, "真正开始执行出场动画：onFinally")
                removeClickableView()
                callback?.invoke()
                if (trackClose) {
                    AdTracker.onNativeAdClose(comicInnerViewModel.nativeAd)
                }
            }
            .build()
            ?.start()
    }

    private fun getScreenFullHeight(): Float {
        // Screen height plus navigation bar height, for example 2340 + 120 = 2460, so offsets of
        // this size start or end the view fully off screen.
        return (ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight(context as? Activity)).toFloat()
    }

    private fun removeFullViewFromParent() {
        if (parent == null) return
        // Removal is posted to the main thread; the tagged full view and this view are both taken
        // from the same parent.
        ThreadPoolUtils.runOnMainThread {
            (parent as? ViewGroup)?.apply {
                val fullView = findViewWithTag<View>("AdComicInnerFullView_fullView")
                removeView(fullView)
                removeView(this@AdComicInnerFullView)
            }
        }
    }

    private fun showClickableView() {
        (context as? Activity)?.apply {
            // Returns without change when the context is not an Activity or the content frame is
            // not found.
            val contentView = ViewExposureAop.findExposureView(this, android.R.id.content,
                "com.cyvetec.ad.view.innerfullview.AdComicInnerFullView : showClickableView : ()V"
            ) as FrameLayout? ?: return@apply
            val placeView = contentView.findViewWithTag<ViewGroup>("AdComicInnerFullView_placeView")
            placeView?.translationY = 0f
        }
    }

    private fun removeClickableView() {
        // Called both in the exit onFinally and in cleanup; the second call finds no tagged view
        // and removes nothing.
        ThreadPoolUtils.runOnMainThread {
            (context as? Activity)?.let {
                val contentView = ViewExposureAop.findExposureView(it, android.R.id.content,
                    "com.cyvetec.ad.view.innerfullview.AdComicInnerFullView\$removeClickableView\$1 : run : ()V"
                ) as FrameLayout?
                val placeView = contentView?.findViewWithTag<ViewGroup>("AdComicInnerFullView_placeView")
                placeView?.let { placeView -> contentView.removeView(placeView) }
            }
        }
    }

    private fun showArrowTips() {
        // Runs only when pendingShow is set.
        if (!comicInnerViewModel.pendingShow) return
        ViewAnimStream.create()
            .createStreamItem(findViewById<ImageView>(R.id.arrowTips))
            .duration(600)
            .interpolator(LinearInterpolator())
            .translationY(0f, ResourcesUtils.dpToPx(5).toFloat(), 0f)
            .repeatCount(3)
            .build().start()
    }

    companion object {
        private const val TAG = "AdComicInnerFullView"
    }
}
