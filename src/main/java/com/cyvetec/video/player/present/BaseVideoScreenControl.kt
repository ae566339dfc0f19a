/*
 * Rotates the hosting Activity with the device while screen control is enabled, and sizes the
 * video container from a fixed width. enableScreenControl starts a lazily built
 * OrientationEventListener, but only for landscape videos with autoRotate on. That listener maps
 * sensor angles to requested orientations and switches videoScreenStatePresent.screenState between
 * 2 and 4. disableScreenControl forces portrait and stops the listener. setAspectRatio and
 * setAutoRotate only take effect if called before enableScreenControl, which reads them once.
 */
package com.cyvetec.video.player.present

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import android.view.ViewGroup
import android.widget.FrameLayout

open class BaseVideoScreenControl constructor(
    private val videoPlayView: ViewGroup,
    private val container: ViewGroup,
    private val videoScreenStatePresent: VideoScreenStatePresent
) {
    /**
     * Makes enable and disable no-ops when repeated; disabling while not enabled does not force
     * portrait.
     */
    private var enabled: Boolean = false
    private var width: Int = 0
    private var currentOrientation: Int = 0
    /**
     * Starts below 1, so a video counts as portrait until setAspectRatio is called.
     */
    private var aspectRatio: Float = 0.5f
    private var autoRotate: Boolean = true

    /***
     *懒加载orientation listener
     */
    private val orientationEventListener: OrientationEventListener by lazy {
        // Built on first access, which may be the disable call, and then reused, so its
        // lastOrientation carries across disable/enable cycles.
        createOrientationListener()
    }

    fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
    }

    /**
     * is videoScreenControl enabled
     */
    fun isEnabled(): Boolean = this.enabled

    /**
     * should rotate
     */
    fun setAutoRotate(autoRotate: Boolean) {
        this.autoRotate = autoRotate
    }

    protected fun setWidth(width: Int) {
        this.width = width
    }

    fun setCurrentOrientation(currentOrientation: Int) {
        this.currentOrientation = currentOrientation
    }

    /**
     * get current orientation
     */
    fun getCurrentOrientation(): Int = this.currentOrientation

    /**
     * is video portrait
     */
    fun isPortrait(): Boolean = this.aspectRatio < 1

    /**
     * get video aspectRatio
     * Portrait: 0.65
     * Landscape: 1.77
     */
    fun getVideoAspectRatio(): Float = if (isPortrait()) (0.65F) else (1.77F)

    /**
     * create screen orientation listener
     */
    private fun createOrientationListener(): OrientationEventListener {
        return object : OrientationEventListener(container.context) {
            /**
             * Starts at 0, which matches none of the three constants, so the first reading in any
             * band is always applied.
             */
            private var lastOrientation = 0
            private val PORTRAIT_ORIENTATION = 1
            private val LANDSCAPE_ORIENTATION = 2
            private val REVERSE_LANDSCAPE_ORIENTATION = 3

            override fun onOrientationChanged(orientation: Int) {
                // Angles 10 to 349 go to the landscape checks. Angles 350 to 359, 0 to 9 and the
                // unknown value -1 fall to the portrait branch. Inside 10..349 only 260..280 and
                // 81..99 act, so readings such as 45 or 180 change nothing.
                if (orientation < 350 && orientation >= 10) {
                    if (orientation >= 260 && orientation <= 280) { // 横屏或反向横屏
                        // Readings in the same band return early, so 265 then 275 requests
                        // landscape only once.
                        if (lastOrientation == LANDSCAPE_ORIENTATION) {
                            return
                        }
                        lastOrientation = LANDSCAPE_ORIENTATION
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        // Only screenState 2 is moved to 4; any other value is left as it is.
                        if (videoScreenStatePresent.screenState == 2) {
                            videoScreenStatePresent.screenState = 4
                        }
                    } else if (orientation in 81..99) {
                        if (lastOrientation == REVERSE_LANDSCAPE_ORIENTATION) {
                            return
                        }
                        lastOrientation = REVERSE_LANDSCAPE_ORIENTATION
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        if (videoScreenStatePresent.screenState == 2) {
                            videoScreenStatePresent.screenState = 4
                        }
                    }
                } else {
                    if (lastOrientation == PORTRAIT_ORIENTATION) {
                        return
                    }
                    lastOrientation = PORTRAIT_ORIENTATION
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    // Mirrors the landscape case: only 4 is moved back to 2.
                    if (videoScreenStatePresent.screenState == 4) {
                        videoScreenStatePresent.screenState = 2
                    }
                }
            }
        }

    }

    /**
     * disable screen control: restore portrait and stop the orientation listener
     */
    open fun disableScreenControl() {
        if (!enabled) {
            return
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        disableOrientationListener()
        enabled = false
    }


    /**
     * enable screen control: start the orientation listener for auto-rotating landscape videos
     */
    open fun enableScreenControl() {
        if (enabled) {
            return
        }
        enabled = true
        // Leaves enabled true even when no listener starts; later aspect ratio changes neither
        // start nor stop the listener.
        if (autoRotate && !isPortrait()) {
            enableOrientationListener()
        }
    }

    private fun enableOrientationListener() {
        orientationEventListener.enable()
    }

    private fun disableOrientationListener() {
        orientationEventListener.disable()
    }

    /**
     * set activity orientation
     */
    fun setRequestedOrientation(orientation: Int) {
        // videoPlayView's context must unwrap to an Activity, otherwise the !! throws.
        findActivity(videoPlayView.context)!!.requestedOrientation = orientation
    }

    /**
     * find Activity by context
     */
    fun findActivity(context: Context?): Activity? {
        // Activity is itself a ContextWrapper, so it has to be matched before the wrapper branch.
        // Wrappers are unwrapped through baseContext until an Activity or a non-wrapper is
        // reached.
        return when (context) {
            null -> null
            is Activity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    /***
     * use for whole screen control ，
     * update container layout size by aspectRatio and fixed width
     * width is not changed
     */
    fun updateLayoutSize() {
        // The container must sit in a FrameLayout or this cast throws. The height uses the fixed
        // ratio from getVideoAspectRatio, truncated by toInt: width 1080 gives 1080 / 1.77 = 610
        // for landscape and 1080 / 0.65 = 1661 for portrait. With the default width 0 the height
        // is 0.
        val layoutParams = container.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = (width / getVideoAspectRatio()).toInt()
    }


}
