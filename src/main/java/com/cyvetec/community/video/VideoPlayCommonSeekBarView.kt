/*
 * A SeekBar that mirrors a bound player's playback progress and hides itself based on screen state
 * and touches. bindPlayerView first syncs from the player's current state, then registers
 * play-state, screen-state, progress and touch listeners. Each call adds a new set of listeners,
 * and none are removed here. Progress callbacks write progress only in play state 4, and
 * play-state changes snap it to 0 or to max.
 */
package com.cyvetec.community.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.businessbase.util.hide
import com.cyvetec.library.businessbase.util.show
import com.cyvetec.video.player.manager.VideoViewTouchListener
import com.cyvetec.video.player.present.PlayProgressListener
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.present.ScreenStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

open class VideoPlayCommonSeekBarView : SeekBar, VideoPlayerViewInterface<FeedUIWidgetModel> {

    override fun bindPlayerView(view: BaseVideoPlayerView?) {
        view ?: return

        // The initial sync makes the bar match the player before any callback arrives.
        syncProgress(view.playState, view.stateFlowReason)
        syncVisibility(view.screenState, view.getShowingState())

        view.addPlayStateListener(object : PlayStateChangeListener{
            override fun onPlayStateChanged(oldState: Int, playState: Int, stateFlowReason: Int, extra: Int) {
                syncProgress(playState, stateFlowReason)
            }
        })
        view.addScreenStateListener(object: ScreenStateChangeListener{
            override fun onScreenStateChanged(oldScreenState: Int, screenState: Int) {
                syncVisibility(screenState, view.getShowingState())
            }
        })

        view.addPlayProgressListener(object: PlayProgressListener{
            override fun onProgress(duration: Int, position: Int, extra: Any?) {
                // Callbacks outside play state 4 are ignored. A position equal to the current
                // progress returns before max is touched, so a repeated position such as 5000
                // writes only once.
                if (view.playState != 4) {
                    return
                }
                if (progress == position) {
                    return
                }

                progress = position
                max = duration
            }
        })
        view.addTouchListener(object: VideoViewTouchListener{
            override fun onTouchDown(fromUser: Boolean, showingState: Long) {
                // Touch down and touch up call the hide and show helpers on this bar; the scroll
                // callbacks do nothing.
                hide(this@VideoPlayCommonSeekBarView)
            }

            override fun onTouchUp(fromUser: Boolean, showingState: Long) {
                show(this@VideoPlayCommonSeekBarView)
            }

            override fun onScroll(time: Float, progress: Int) {
            }

            override fun onScrollEnd(time: Float, progress: Int) {
            }
        })
    }

    /**
     * There is no single-argument constructor, so this bar can only be built with an AttributeSet,
     * as layout inflation supplies.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        show(this@VideoPlayCommonSeekBarView)
    }

    /**
     * The model is ignored; the bar is driven only by the player's listeners.
     */
    override fun setUIWidgetModel(model: FeedUIWidgetModel?) {

    }

    private fun syncProgress(playState: Int, stateFlowReason: Int) {
        // State 0 resets progress to 0, and state 6 fills it to max unless the reason is 4. For
        // example, state 6 with reason 4 leaves progress unchanged, and all other states change
        // nothing.
        when (playState) {
            0 -> {
                progress = 0
            }
            6 -> {
                if (stateFlowReason != 4) {
                    progress = max
                }
            }
        }
    }

    private fun syncVisibility(screenState: Int, showingState: Boolean) {
        // The bar is visible only when the screen state is 1 and the player is not showing. For
        // example, screen state 1 while showing gives GONE.
        val targetVisibility =
                if (screenState == 1 && !showingState) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        if (visibility != targetVisibility){
            visibility = targetVisibility
        }

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        show(this@VideoPlayCommonSeekBarView)
    }
}
