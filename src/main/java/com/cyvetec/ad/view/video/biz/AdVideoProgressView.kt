/*
 * Draws a 2dp progress bar along the bottom of a video player's container and drives it from the
 * player's state and progress callbacks. bindPlayerView attaches the bar hidden and at zero, then
 * sends state changes to resetForState and progress ticks to updateProgress. Visibility changes
 * made from progress go through setBarVisible, which posts them to the main thread, while state
 * changes set visibility directly on the calling thread.
 */
package com.cyvetec.ad.view.video.biz

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.cyvetec.ad.view.video.AdVideoPlayViewModel
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.video.player.present.PlayProgressListener
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

class AdVideoProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr), VideoPlayerViewInterface<AdVideoPlayViewModel> {

    /**
     * Skips the post when visibility already matches the request, which avoids a main-thread post
     * on every progress tick.
     */
    private fun setBarVisible(visible: Boolean) {
        if (visible) {
            if (visibility != View.VISIBLE) {
                postVisibility(true)
            }
        } else {
            if (visibility != View.INVISIBLE) {
                postVisibility(false)
            }
        }
    }

    private fun postVisibility(visible: Boolean) {

        ThreadPoolUtils.runOnMainThread {
            if (visible) {
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }
    }



    override fun bindPlayerView(playerView: BaseVideoPlayerView?) {
        playerView?: return
        addToParent(playerView.container)
        playerView.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(
                priorState: Int,
                currentState: Int,
                width: Int,
                height: Int
            ) {
                resetForState(currentState)
            }
        })
        playerView.addPlayProgressListener(object : PlayProgressListener {
            override fun onProgress(
                priorProgress: Int,
                currentProgress: Int,
                totalDuration: Any?
            ) {
                updateProgress(currentProgress, priorProgress)

            }
        })
    }


    private fun updateProgress(currentProgress: Int, priorProgress: Int) {
        // Once the bar has reached 100, later ticks only hide it and never update progress, until
        // state 4 or addToParent resets progress to 0.
        if (progress == 100) {
            setBarVisible(false)
            return
        }

        if (visibility != View.VISIBLE) {
            setBarVisible(true)
        }
        // The percentage is currentProgress over priorProgress, rounded: 30 over 60 gives 50.
        // Results above max are clamped by ProgressBar to 100, which hides the bar below.
        progress = Math.round(currentProgress.toFloat() / priorProgress * 100)
        if (progress == 100) {
            setBarVisible(false)
        }

    }

    override fun setUIWidgetModel(model: AdVideoPlayViewModel?) {

    }

    private fun resetForState(state: Int) {
        when (state) {
            0 -> {
                visibility = View.INVISIBLE
            }
            // State 4 resets the bar without changing visibility, so the next progress tick shows
            // it again; every other state hides it.
            4 -> {
                progress = 0
                max = 100
            }
            else -> {
                visibility = View.INVISIBLE
            }
        }

    }

    fun addToParent(parent: FrameLayout) {
        progressDrawable = UIUtil.getDrawableById(R.drawable.ad_feed_play_bar_progress)
        progress = 0
        max = 100
        // Starting hidden means the bar appears only after the first progress tick.
        visibility = View.INVISIBLE
        parent.addView(
            this, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp),
                Gravity.BOTTOM
            )
        )
    }
}
