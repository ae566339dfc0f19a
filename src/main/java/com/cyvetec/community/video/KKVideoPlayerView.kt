/*
 * A feed card player view that uses PayVideoFeedInterceptor as its media interceptor, blocks touch
 * handling and ties a VideoViewTransitionEventHelper to its window attachment.
 */
package com.cyvetec.community.video

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.cyvetec.community.ui.view.videoplayer.VideoViewTransitionEventHelper
import com.cyvetec.community.video.interceptor.PayVideoFeedInterceptor
import com.cyvetec.video.player.core.intercept.MediaInterceptor
import com.cyvetec.video.player.present.VideoPlayStatePresent

class KKVideoPlayerView : FeedCardVideoPlayerView {
    private val transitionHelper = VideoViewTransitionEventHelper(this)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun createMediaInterceptor(
        context: Context,
        videoPlayStatePresent: VideoPlayStatePresent
    ): MediaInterceptor? {
        return PayVideoFeedInterceptor(context, videoPlayStatePresent)
    }

    /**
     * Taking every event here keeps children from seeing touches. onTouchEvent then declines them,
     * so the gesture is left to the views above.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * register() here and unregister() on detach keep the helper registered only while the view is
     * in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        transitionHelper.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        transitionHelper.unregister()
    }
}
