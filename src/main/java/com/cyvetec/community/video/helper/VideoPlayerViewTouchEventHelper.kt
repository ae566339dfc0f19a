/*
 * Turns raw touch events on a video container into player actions. In play state 4, a horizontal
 * drag scrubs progress through the touch manager's onScroll and onScrollEnd. Taps and double taps
 * are handed to a lazily built GestureDetector, where a double tap toggles playback. Each
 * ACTION_DOWN also schedules callbackTask on ThreadPoolUtils after 300 ms, which fires the
 * long-press callback unless a 30 px move, an up/cancel or play state 6 cancels it first. Delayed
 * onTouchUp/onTouchDown calls on the touch manager run through one main-thread handler, so each
 * new gesture removes the pending runnables before it posts new ones. downPosition,
 * initialProgress and isSwiping carry drag state across the events of one gesture.
 */
package com.cyvetec.community.video.helper

import android.content.Context
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.cyvetec.community.track.KKVideoPlayerClickManager
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.event.GestureBaseEvent
import com.cyvetec.video.player.manager.VideoViewTouchListenerManager
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.protocol.VideoPlayControl
import com.cyvetec.video.player.protocol.help.BaseVideoPlayerViewTouchHelp
import com.cyvetec.video.player.view.BaseVideoPlayerView
import org.greenrobot.eventbus.EventBus

/**
 * Touch helper for VideoPlayerView.
 */
open class VideoPlayerViewTouchEventHelper(mContext: Context, mVideoPlayerView: BaseVideoPlayerView) : BaseVideoPlayerViewTouchHelp() {
    private val videoView: BaseVideoPlayerView = mVideoPlayerView

    /**
     * The handler is created on first use, so a helper that never sees a gesture allocates none.
     */
    private val handlerLazy: Lazy<NoLeakHandler> = lazy { NoLeakHandler() }

    /**
     * This 300 ms value serves as the tap follow-up delay, the long-press delay and the long-press
     * minimum hold. scheduleSeek also compares its duration against it.
     */
    private val tapDelay: Long = 300L
    private val hideDelay: Long = 5000L

    private val touchManager: VideoViewTouchListenerManager =
        mVideoPlayerView.getVideoViewTouchManager()

    /**
     * hideTask and delayedHideTask are posted and removed by identity, so each removeCallbacks
     * call cancels only that specific pending runnable.
     */
    private val hideTask: Runnable = Runnable {
        touchManager.onTouchUp(true, tapDelay)
    }

    /**
     * This calls onTouchDown right away and then chains hideTask 5000 ms later.
     */
    private val delayedHideTask: Runnable = Runnable {
        touchManager.onTouchDown(true, tapDelay)
        obtainHandler().postDelayed(hideTask, hideDelay)
    }

    private val touchSlop: Int = ViewConfiguration.get(mContext).scaledTouchSlop

    /**
     * This records the ACTION_DOWN coordinates. Every MOVE and UP measures its dx and dy from this
     * point.
     */
    private val downPosition = object {
        var x: Float = 0f
        var y: Float = 0f
    }

    /**
     * A value of -1 means no drag is in progress. The first scrub MOVE stores the current progress
     * here, and scrubbing always measures from that starting point.
     */
    private var initialProgress: Int = -1
    private var isSwiping: Boolean = false
    /**
     * This is a one-shot latch, cleared the first time the player reaches state 1, 3 or 4.
     */
    private var autoHideEnabled: Boolean = true

    private val gestureDetectorLazy: Lazy<GestureDetector> = lazy {
        GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
            // The detector also reports onSingleTapUp for the first tap of a double tap. Removing
            // both runnables cancels whatever that first tap queued.
            override fun onDoubleTap(event: MotionEvent): Boolean {
                obtainHandler().removeCallbacks(hideTask)
                obtainHandler().removeCallbacks(delayedHideTask)
                touchListener?.invoke(videoView.playState, event)
                togglePlayback()
                return true
            }

            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                // shouldConsumeTap is the subclass hook. When it returns false, the base
                // listener's result is used.
                if (shouldConsumeTap(event)) return true
                return super.onSingleTapConfirmed(event)
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                obtainHandler().removeCallbacks(hideTask)
                // If a touch is active, only hideTask is queued after 300 ms. Otherwise
                // delayedHideTask is queued, which calls onTouchDown first and then hideTask 5 s
                // later.
                if (checkTouchEnabled()) {
                    obtainHandler().postDelayed(hideTask, tapDelay)
                } else {
                    obtainHandler().postDelayed(delayedHideTask, tapDelay)
                }
                videoView.invokeCompletionBlocks()
                return true
            }
        })
    }

    init {
        mVideoPlayerView.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(oldState: Int, newState: Int, extra1: Int, extra2: Int) {
                // Entering state 6 cancels any pending long-press callback and resets playback
                // speed to 1.0.
                if (newState == 6) {
                    ThreadPoolUtils.removeCallbacks(callbackTask)
                    getPlayControl().setSpeed(1.0f)
                }
            }
        })
        mVideoPlayerView.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(oldState: Int, newState: Int, extra1: Int, extra2: Int) {
                if (newState == 1 || newState == 3 || newState == 4) {
                    // Only the first arrival at state 1, 3 or 4 queues hideTask, and only while a
                    // touch is active. With seekOffset at 0, that fires 5000 ms later. The latch
                    // is cleared either way.
                    if (autoHideEnabled) {
                        if (checkTouchEnabled()) {
                            obtainHandler().postDelayed(hideTask, hideDelay + seekOffset)
                        }
                        autoHideEnabled = false
                    }
                }
            }
        })
    }

    private fun obtainHandler(): Handler {
        return getNoLeakHandler().handler()
    }

    private fun getNoLeakHandler(): NoLeakHandler {
        return handlerLazy.value
    }

    private fun getGestureDetector(): GestureDetector {
        return gestureDetectorLazy.value
    }

    private fun checkTouchEnabled(): Boolean {
        return touchManager.touching
    }

    private fun getPlayControl(): VideoPlayControl {
        return videoView.playControl
    }

    private fun getPlayState(): Int {
        return videoView.playState
    }

    private fun getCurrentProgress(): Int {
        return videoView.currentProgress
    }

    open fun togglePlayback() {
        val state = videoView.playState

        // States 3 and 4 call resumePlay followed by scheduleSeek(true, 0, 0). Because 0 differs
        // from 300, that becomes an immediate onTouchDown(true, 0). State 5 calls pausePlay and
        // queues hideTask after 5 s. Any other state does nothing.
        if (state == 3 || state == 4) {
            KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.pauseName)
            getPlayControl().resumePlay()
            scheduleSeek(true, 0, 0L)
        } else if (state == 5) {
            KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.playName)
            getPlayControl().pausePlay()
            obtainHandler().postDelayed(hideTask, hideDelay)
        }
    }

    open fun scheduleSeek(touchUp: Boolean, duration: Long, delayMs: Long) {
        // Example: a duration of 1000 calls onTouchDown(true, 1000) at once and ignores delayMs. A
        // duration of 300 cancels hideTask and posts delayedHideTask after delayMs.
        if (duration != tapDelay) {
            touchManager.onTouchDown(true, duration)
        } else {
            obtainHandler().removeCallbacks(hideTask)
            obtainHandler().postDelayed(delayedHideTask, delayMs)
        }
    }

    override fun handleTouch(container: ViewGroup, event: MotionEvent?): Boolean {
        // This is one eighth of the container width. It is subtracted in the scrub denominator
        // below.
        val thirdOfContainer = container.getWidth() / 8.0f
        // Only state 4 allows scrubbing and posts GestureBaseEvent(true) on down. Both branches
        // post GestureBaseEvent(false) on up or cancel, and both end by feeding the detector.
        if (getPlayState() == 4) {
            when {
                event?.action == MotionEvent.ACTION_DOWN -> {
                    downPosition.x = event.x
                    downPosition.y = event.y
                    // This posts the long-press runnable, which fires 300 ms later unless it is
                    // cancelled.
                    ThreadPoolUtils.postDelayed(callbackTask, tapDelay)
                    EventBus.getDefault().post(GestureBaseEvent(true))
                }
                event?.action == MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - downPosition.x
                    val dy = event.y - downPosition.y
                    // This check only logs. It has no effect on the long-press callback.
                    if (isLongPressGesture(dx, dy, event.downTime, event.eventTime, tapDelay)) {
                        LogUtils.error("VideoPlayerViewTouchEventHelper isLongPressEvent")
                    }
                    if (isSwipeDistance(dx, dy)) ThreadPoolUtils.removeCallbacks(callbackTask)

                    // a horizontal drag scrubs the playback progress
                    if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) >= touchSlop) {
                        // This stops ancestor views from intercepting the rest of the drag.
                        container.requestDisallowInterceptTouchEvent(true)
                        if (!checkTouchEnabled()) touchManager.onTouchDown(false, 0L)
                        obtainHandler().removeCallbacks(delayedHideTask)
                        obtainHandler().removeCallbacks(hideTask)
                        if (initialProgress == -1) {
                            initialProgress = getCurrentProgress()
                        }
                        isSwiping = true
                        // Example: with a width of 800 and a down x of 100, the denominator is 800
                        // − min(100, 160) − 100 = 600, so dx 150 gives a percent of 0.25. With a
                        // down x of 400, the denominator is 800 − 160 − 100 = 540.
                        val percent = dx / (container.width - Math.min(downPosition.x, container.width / 5.0f) - thirdOfContainer)
                        touchManager.onScroll(percent, initialProgress)
                        // Returning here means the gesture detector never receives scrub moves.
                        return true
                    }
                }
                event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL -> {
                    ThreadPoolUtils.removeCallbacks(callbackTask)
                    touchUpCallback?.invoke()
                    container.requestDisallowInterceptTouchEvent(false)
                    EventBus.getDefault().post(GestureBaseEvent(false))
                    // Once a drag has scrubbed, the up event commits progress from its own x
                    // position, using the same formula. It then resets the drag state and returns
                    // before the detector sees it, so the drag cannot also register as a tap.
                    if (isSwiping) {
                        if (checkTouchEnabled()) {
                            obtainHandler().postDelayed(hideTask, hideDelay)
                        }
                        val percent = (event.x - downPosition.x) / (container.width - Math.min(downPosition.x, container.width / 5.0f) - thirdOfContainer)
                        touchManager.onScrollEnd(percent, initialProgress)
                        isSwiping = false
                        initialProgress = -1
                        return true
                    }
                }
                else -> {
                }
            }
            return getGestureDetector().onTouchEvent(event)
        } else {
            // In other states, no scrubbing happens and no GestureBaseEvent(true) is posted.
            // Long-press timing and tap detection still run.
            when {
                event?.action == MotionEvent.ACTION_DOWN -> {
                    downPosition.x = event.x
                    downPosition.y = event.y
                    ThreadPoolUtils.postDelayed(callbackTask, tapDelay)
                }
                event?.action == MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - downPosition.x
                    val dy = event.y - downPosition.y
                    if (isLongPressGesture(dx, dy, event.downTime, event.eventTime, tapDelay)) {
                        LogUtils.error("VideoPlayerViewTouchEventHelper isLongPressEvent")
                    }
                    if (isSwipeDistance(dx, dy)) ThreadPoolUtils.removeCallbacks(callbackTask)
                }
                event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL -> {
                    ThreadPoolUtils.removeCallbacks(callbackTask)
                    touchUpCallback?.invoke()
                    container.requestDisallowInterceptTouchEvent(false)
                    EventBus.getDefault().post(GestureBaseEvent(false))
                }
                else -> {
                }
            }
            return getGestureDetector().onTouchEvent(event)
        }
    }

    /**
     * This is invoked only via the ThreadPoolUtils post on ACTION_DOWN. Every cancellation path
     * removes this same instance.
     */
    private val callbackTask: Runnable = Runnable {
        longPressCallback?.invoke()
    }

    /**
     * This value is added to hideDelay for the first play-state auto hide.
     */
    var seekOffset: Long = 0L
        private set
    /**
     * This is invoked on every up or cancel in both branches, whether or not a swipe happened.
     */
    var touchUpCallback: (() -> Unit)? = null
    var guardCondition: (() -> Boolean)? = null
    var longPressCallback: (() -> Unit)? = null
        private set

    /**
     * Example: dx 5 and dy 8 held for 350 ms gives true. A 12 px move, or 250 ms at rest, gives
     * false.
     */
    open fun isLongPressGesture(dx: Float, dy: Float, downTime: Long, eventTime: Long, minDuration: Long): Boolean {
        val absDx = Math.abs(dx)
        val absDy = Math.abs(dy)
        val threshold = 10f
        val movementSmall = absDx <= threshold && absDy <= threshold
        return movementSmall && (eventTime - downTime >= minDuration)
    }

    /**
     * Either axis reaching 30 px counts, so a mostly vertical 30 px move also cancels the long
     * press.
     */
    open fun isSwipeDistance(dx: Float, dy: Float): Boolean {
        val absDx = Math.abs(dx)
        val absDy = Math.abs(dy)
        val swipeThreshold = 30f
        return (absDx >= swipeThreshold) || (absDy >= swipeThreshold)
    }

    /**
     * This returns false by default, so single-tap confirmation falls through to
     * SimpleOnGestureListener.
     */
    open fun shouldConsumeTap(event: MotionEvent?): Boolean {
        return false
    }
}
