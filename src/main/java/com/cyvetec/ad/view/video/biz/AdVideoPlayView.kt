/*
 * Shows a play icon centred over a video player's container and ties its visibility to the
 * player's integer play state. bindPlayerView attaches the icon, applies the current state unless
 * it is 0, then reruns updateVisibility on every state change.
 */
package com.cyvetec.ad.view.video.biz

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvetec.ad.view.video.AdVideoPlayViewModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

class AdVideoPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), VideoPlayerViewInterface<AdVideoPlayViewModel> {
    /**
     * Read only when addToParent builds the layout params, so a later setIconSizeValue call does
     * not resize an icon that is already attached.
     */
    var iconSize = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_45dp)
    /**
     * Both flags are read on each state change, so changing them after binding takes effect at the
     * next change.
     */
    var disablePlayViewWhenEnd: Boolean = false
    var disablePlayViewWhenIdle: Boolean = false
    override fun setUIWidgetModel(model: AdVideoPlayViewModel?) {}
    fun addToParent(parent: FrameLayout) {
        setImageResource(R.drawable.postdetail_video_play_btn)
        parent.addView(this,
            FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER))
    }

    fun setIconSizeValue(size: Int) {
        iconSize = size
    }

    override fun bindPlayerView(playerView: BaseVideoPlayerView?) {
        playerView ?: return
        addToParent(playerView.container)
        val state = playerView.playState
        // A player already in state 0 at bind time leaves the visibility untouched, even with
        // disablePlayViewWhenIdle set.
        if (state != 0) updateVisibility(state)
        playerView.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(
                priorState: Int,
                currentState: Int,
                width: Int,
                height: Int
            ) {
                updateVisibility(currentState)
            }
        })
    }

    private fun updateVisibility(state: Int) {
        var doInvisibility = false
        when (state) {
            // 空闲状态
            0 -> {
                doInvisibility = disablePlayViewWhenIdle
            }
            // States 1, 3 and 4 always hide the icon; any state not listed, such as 2 or 5, shows
            // it.
            1, 3, 4 -> {
                doInvisibility = true
            }
            // 播放结束
            6 -> {
                doInvisibility = disablePlayViewWhenEnd
            }
        }
        visibility = if (doInvisibility) View.INVISIBLE else View.VISIBLE
    }
}
