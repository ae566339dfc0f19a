/*
 * Shows a centered 38dp indeterminate spinner over the video player while the bound player is in
 * certain play states, and hides it otherwise. bindPlayerView applies the player's current state
 * once, then registers a listener so each later state change re-runs updateVisibility. The feed
 * model passed to setUIWidgetModel is ignored.
 */
package com.cyvetec.community.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.progressBar

/**
 * 视频播放loading
 */

class VideoPlayProgressView : FrameLayout, VideoPlayerViewInterface<FeedUIWidgetModel> {

    constructor(ctx: Context) : super(ctx) {
        AnkoContext.createDelegate(this).apply {
            progressBar {
                indeterminateDrawable = ContextCompat.getDrawable(context, R.drawable.anim_kk_video_progress_loading)
            }.apply {
                // dip(38f) converts 38 density-independent pixels to pixels for this context, for
                // example 114px at density 3.0, and Gravity.CENTER keeps the spinner centered in
                // this frame.
                layoutParams = FrameLayout.LayoutParams(dip(38f), dip(38f), Gravity.CENTER)
            }
        }
    }

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        AnkoContext.createDelegate(this).apply {
            progressBar {
                indeterminateDrawable = ContextCompat.getDrawable(context, R.drawable.anim_kk_video_progress_loading)
            }.apply {
                layoutParams = FrameLayout.LayoutParams(dip(38f), dip(38f), Gravity.CENTER)
            }
        }
    }

    constructor(ctx: Context, attrs: AttributeSet?, dev: Int) : super(ctx, attrs, dev) {
        AnkoContext.createDelegate(this).apply {
            progressBar {
                indeterminateDrawable = ContextCompat.getDrawable(context, R.drawable.anim_kk_video_progress_loading)
            }.apply {
                layoutParams = FrameLayout.LayoutParams(dip(38f), dip(38f), Gravity.CENTER)
            }
        }
    }

    override fun setUIWidgetModel(model: FeedUIWidgetModel?) {
    }

    override fun bindPlayerView(view: BaseVideoPlayerView?) {
        // A null player leaves visibility unchanged and registers no listener.
        if (view == null) return
        // Syncing with the current state first matters because the listener below fires only on
        // later changes; without it the spinner would keep its old visibility until the next
        // transition.
        updateVisibility(view.playState, view.stateFlowReason)

        // Every subsequent state change of this player re-evaluates visibility from the new state
        // alone.
        view.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(oldState: Int, newState: Int, newFlowReason: Int, flowChangeType: Int) {
                updateVisibility(newState, newFlowReason)
            }
        })
    }

    private fun updateVisibility(playState: Int, flowReason: Int) {
        // loading is only shown for play states 1 and 3
        val targetVisibility = when (playState) {
            // Example: state 3 yields VISIBLE, while state 2 or any other value yields GONE.
            1,
            3 -> View.VISIBLE
            else -> View.GONE
        }

        // Comparing first skips redundant assignments when the state moves between two values with
        // the same visibility, such as from 1 to 3.
        if (visibility != targetVisibility) {
            visibility = targetVisibility
        }
    }
}
