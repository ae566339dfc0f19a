/*
 * Adapts the feed card video player for the comic detail page. It registers a transition helper
 * while attached to a window and turns on caching each time a play model is set. It swallows
 * touches and reports one impression event for each play cycle.
 */
package com.cyvetec.comic.infinitecomic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.cyvetec.community.ui.view.videoplayer.VideoViewTransitionEventHelper
import com.cyvetec.community.video.FeedCardVideoPlayerView
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.present.PlayStateChangeListener

class ComicDetailVideoCardPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FeedCardVideoPlayerView(context, attrs, defStyleAttr) {
    private val transitionHelper: VideoViewTransitionEventHelper = VideoViewTransitionEventHelper(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        transitionHelper.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        transitionHelper.unregister()
    }
    /**
     * 设置实体，刷新UI
     */
    override fun setVideoPlayViewModel(videoPlayViewModel: VideoPlayModelProtocol) {
        super.setVideoPlayViewModel(videoPlayViewModel)
        setCacheEnabled(true)
        // Removing the listener first keeps repeated binds from registering it twice.
        removePlayStateListener(playStateChangeListener)
        addPlayStateListener(playStateChangeListener)
    }

    /**
     * Intercepting every event and then refusing it in onTouchEvent keeps child views from
     * receiving touches and hands the gesture back to the parent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    private var impressionPending = true //下一个impression
    private val playStateChangeListener = object : PlayStateChangeListener {
        override fun onPlayStateChanged(i: Int, state: Int, cur: Int, max: Int) {
            // State 4 sends the impression only while the flag is set, then clears the flag; state
            // 5 sets it again, so the next state 4 is counted.
            if (state == 4 && impressionPending) {
                impressionPending = false
                KKTracker.with(this@ComicDetailVideoCardPlayerView)
                    .eventName("ComicVideoImp")
                    .addParam("VideoID", getVideoPlayViewModel()?.videoUrl)
                    .track()
            } else if (state == 5) {
                impressionPending = true
            }
        }
    }
}
