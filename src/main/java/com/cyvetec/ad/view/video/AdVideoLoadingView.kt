/*
 * Indeterminate loading spinner that plugs into a video player as a widget. attachTo sizes it from
 * a dimen resource, centres it in the parent, hides it and adds it. bindPlayerView then makes its
 * visibility follow the player's state, showing it only for states 3 and 1.
 */
package com.cyvetec.ad.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

/**
 * 视频加载中提示view
 *
 */

class AdVideoLoadingView : ProgressBar, VideoPlayerViewInterface<AdVideoPlayViewModel> {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun bindPlayerView(kkVideoPlayerView: BaseVideoPlayerView?) {
        // With no player nothing is subscribed, so the spinner keeps its current visibility, which
        // is hidden after attachTo.
        if (kkVideoPlayerView == null) {
            return
        }
        val playState = kkVideoPlayerView.playState
        // State 0 is skipped here, so the current visibility stays until the first state change
        // arrives.
        if (playState != 0) {
            this.applyVisibility(playState)
        }
        kkVideoPlayerView.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(
                whichModule: Int,
                state: Int,
                configurationChanged: Int,
                data: Int
            ) {
                this@AdVideoLoadingView.applyVisibility(state)
            }
        })
    }

    private fun applyVisibility(state: Int) {
        // 仅在播放状态为 3 或 1 时显示加载提示
        this.visibility =
            when (state) {
                // INVISIBLE rather than GONE keeps the spinner's layout space while it is hidden.
                3, 1 -> View.VISIBLE
                else -> View.INVISIBLE
            }
    }

    /**
     * The model is ignored; visibility depends only on the player state.
     */
    override fun setUIWidgetModel(model: AdVideoPlayViewModel?) {}
    /**
     * Resets visibility to INVISIBLE, so calling it after bindPlayerView hides the spinner until
     * the next state change.
     */
    fun attachTo(parent: FrameLayout) {
        val size: Int = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_20dp)
        layoutParams = FrameLayout.LayoutParams(size, size, Gravity.CENTER)
        isIndeterminate = true
        indeterminateDrawable =
            ContextCompat.getDrawable(context, R.drawable.anim_kk_video_progress_loading)
        visibility = View.INVISIBLE
        parent.addView(this, layoutParams)
    }
}
