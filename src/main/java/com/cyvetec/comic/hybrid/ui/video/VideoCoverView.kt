/*
 * Dims the video with a translucent dark overlay while the bound player is in play state 6, which
 * the inline comment marks as playback end. Every other state hides the overlay. State changes
 * arrive only through the listener registered in bindPlayerView, so until the player first reports
 * a change the view keeps whatever visibility its layout gave it.
 */
package com.cyvetec.comic.hybrid.ui.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.businessbase.util.gone
import com.cyvetec.library.businessbase.util.visible
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import org.jetbrains.kuaikan.anko.backgroundColorResource

/**
 * 视频播放结束时显示的遮罩View
 */
class VideoCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), VideoPlayerViewInterface<FeedUIWidgetModel> {

    /**
     * A null player is ignored. Each call adds one more listener, and none is removed here.
     */
    override fun bindPlayerView(view: BaseVideoPlayerView?) {
        view?.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(oldState: Int, newState: Int, extra1: Int, extra2: Int) {
                updatePlayState(newState)
            }
        })
    }

    private fun updatePlayState(playState: Int) {
        when (playState) {
            // 播放结束
            6 -> {
                backgroundColorResource = R.color.color_b2000000
                visible(this)
            }
            else -> {
                gone(this)
            }
        }
    }

    override fun setUIWidgetModel(model: FeedUIWidgetModel?) {
    }
}
