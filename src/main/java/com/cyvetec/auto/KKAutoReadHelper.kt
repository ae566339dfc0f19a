/*
 * Builds, through its Builder, a controller that wraps one auto-scroll manager for a target view
 * and passes speed, frame, widget and ad calls on to it. It ties the window's keep-screen-on flag
 * to the animation's progress. As a lifecycle observer it stops the animation and clears the flag
 * on pause. On destroy it also resets ad state and drops the activity and manager, after which
 * every call does nothing because each goes through a safe call on the nulled manager.
 */
package com.cyvetec.auto

import android.app.Activity
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cyvetec.auto.data.KKAutoReadFrame
import com.cyvetec.auto.view.KKIAutoScrollView

/**
 * Use KKAutoReadHelper to automatically read or play in a container
 * that implements KKIAutoScrollView.
 */
class KKAutoReadHelper private constructor(builder: Builder) : LifecycleObserver {

    /**
     * Nullable so release can drop the reference to the activity; later window calls then do
     * nothing.
     */
    private var activity: Activity? = builder.activity
    private var autoManager: KKBaseAutoManager? = null

    init {
        when (builder.type) {
            KKAutoType.AUTO_READ -> {
                // build() throws when targetView is null, so the non-null assertion holds here.
                autoManager = KKAutoReadManager(builder.targetView!!)
                // The manager divides its durations by factor, so the Builder default of 0.8
                // stretches each animation by 1.25 times.
                autoManager?.factor = builder.speed
                builder.listener?.let {
                    autoManager?.addListener(it)
                }
            }
            KKAutoType.AUTO_PLAY -> {
                TODO()
            }
        }
    }

    /**
     * A larger speed gives shorter animations: a base duration of 1000 at speed 2 becomes 500.
     */
    fun setSpeed(speed: Float) {
        autoManager?.factor = speed
    }

    /**
     * Loads frames into the animation model.
     *
     * @param frameWidth numerator of the scale applied to the frames
     * @param viewWidth denominator of the scale applied to the frames
     * @param originFrames frame info
     */
    fun loadFrames(frameWidth: Int, viewWidth: Int, originFrames: List<KKAutoReadFrame>) {
        autoManager?.updateFrames(frameWidth, viewWidth, originFrames)
    }

    fun keepScreenOn() {
        // The flag is added only when the manager reports that advance() returned true; otherwise
        // the window is left unchanged.
        if (autoManager?.advance() == true) {
            activity?.window?.addFlags(FLAG_KEEP_SCREEN_ON)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        autoManager?.stopAnimation()
        activity?.window?.clearFlags(FLAG_KEEP_SCREEN_ON)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        // Stops first, so the flag is cleared while the activity is still held; the references are
        // nulled only afterwards.
        stop()
        resetManager()
        activity = null
        autoManager = null
    }

    fun resetManager() {
        // In the manager, release removes the currently inserted ad segment and shifts later
        // models back; with no ad set it returns at once.
        autoManager?.release()
    }

    fun setWidgets(widgets: List<Pair<Int, Int>>) {
        autoManager?.setWidgets(widgets)
    }

    fun insertAdInfo(adInfo: Pair<Int, Int>) {
        autoManager?.setAdInfo(adInfo)
    }

    fun removeCurrentAd() {
        autoManager?.release()
    }

    /**
     * Returns false once release has nulled the manager.
     */
    fun isAutoRunning(): Boolean = autoManager?.isAnimating() ?: false

    class Builder(val activity: Activity) {
        var type: KKAutoType = KKAutoType.AUTO_READ
            private set
        var targetView: KKIAutoScrollView? = null
            private set
        var speed: Float = 0.8f
            private set
        var listener: KKAutoListener? = null
            private set

        fun setType(type: KKAutoType) = apply {
            this.type = type
        }

        fun setTargetView(view: KKIAutoScrollView) = apply {
            this.targetView = view
        }

        fun setSpeed(speed: Float) = apply {
            // Zero becomes 1, so a factor set through the Builder is never zero when the manager
            // divides durations by it.
            this.speed = if (speed == 0f) 1f else speed
        }

        fun setListener(listener: KKAutoListener) = apply {
            this.listener = listener
        }

        fun build(): KKAutoReadHelper {
            // Fails at build time rather than later in init, where targetView is asserted
            // non-null.
            if (targetView == null) {
                throw NullPointerException("Attach view require non null.")
            }
            return KKAutoReadHelper(this)
        }
    }

}
