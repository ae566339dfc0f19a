/*
 * Moves the player's container between the feed view and the activity content view for full
 * screen, posting GestureBaseEvent(true) on entry and GestureBaseEvent(false) on exit. While not
 * enabled, it sizes the inline container from the video aspect ratio. FeedCardVideoPlayerView
 * calls measureWithAspectRatio from onMeasure and applyVideoWidth when a model is set. A width
 * stored by applyVideoWidth through setCurrentOrientation takes precedence over the measured
 * width.
 */
package com.cyvetec.community.video

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cyvetec.library.businessbase.event.GestureBaseEvent
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import com.cyvetec.video.player.present.BaseVideoScreenControl
import com.cyvetec.video.player.present.VideoScreenStatePresent

import org.greenrobot.eventbus.EventBus

open class FeedVideoScreenControl(videoPlayView: ViewGroup,
                                  container: ViewGroup,
                                  videoScreenStatePresent: VideoScreenStatePresent)
    : BaseVideoScreenControl(videoPlayView,
        container,
        videoScreenStatePresent) {

    private val videoPlayView: ViewGroup
    private val container: ViewGroup
    private val screenStatePresent: VideoScreenStatePresent

    /**
     * Null when the container's context has no Activity; enableScreenControl and
     * disableScreenControl then throw.
     */
    val activity: Activity? get() = findActivity(this.container.context)

    init {
        this.videoPlayView = videoPlayView
        this.container = container
        this.screenStatePresent = videoScreenStatePresent
    }

    override fun enableScreenControl() {
        super.enableScreenControl()
        EventBus.getDefault().post(GestureBaseEvent(true))
        // The container is detached from the player first, since an Android view can have only one
        // parent. It then fills the content view with MATCH_PARENT (-1) on both sides.
        videoPlayView.removeView(container)
        val activity = activity!!
        val windowContent = ViewExposureAop.findExposureView(activity, android.R.id.content, "com.cyvetec.community.video.FeedVideoScreenControl : enterFullScreen : ()V") as ViewGroup
        val params = FrameLayout.LayoutParams(-1, -1)
        windowContent.addView(container, params)
    }

    /**
     * Reverses enableScreenControl. The container is removed from the content view before it is
     * added back to the player.
     */
    override fun disableScreenControl() {
        super.disableScreenControl()
        EventBus.getDefault().post(GestureBaseEvent(false))
        val activity = activity!!
        val windowContent = ViewExposureAop.findExposureView(activity, android.R.id.content, "com.cyvetec.community.video.FeedVideoScreenControl : exitFullScreen : ()V") as ViewGroup
        windowContent.removeView(container)
        videoPlayView.addView(container)
    }

    // computes the height spec from the width and the video aspect ratio
    open fun measureWithAspectRatio(widthMeasureSpec: Int, heightMeasureSpec: Int): IntArray {
        var heightMeasureSpec = heightMeasureSpec
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (!isEnabled()) {
            // A positive stored width wins over the spec. For example, stored 0, spec width 1080,
            // height 0 and ratio 1.5 give an EXACTLY height of 720.
            val width = if (getCurrentOrientation() > 0) getCurrentOrientation() else View.MeasureSpec.getSize(widthMeasureSpec)
            if (height == 0 && width > 0) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((width / getVideoAspectRatio()).toInt(), View.MeasureSpec.EXACTLY)
            }

            setWidth(width)
        }
        // In full-screen mode the specs are returned unchanged and no layout size is updated.
        if (!isEnabled()) {
            updateLayoutSize()
        }
        return intArrayOf(widthMeasureSpec, heightMeasureSpec)

    }

    open fun applyVideoWidth(width: Int) {
        setCurrentOrientation(width)
        // Only the inline container is resized; for example, width 720 and ratio 1.6 set its
        // height to 450. A width of 0 or less is still stored.
        if (width > 0 && !isEnabled()) {
            val params = container.layoutParams as FrameLayout.LayoutParams
            params.width = width
            params.height = (width / getVideoAspectRatio()).toInt()
        }
    }
}
