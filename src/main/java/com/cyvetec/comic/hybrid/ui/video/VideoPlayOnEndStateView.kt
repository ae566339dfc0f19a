/*
 * Shows a centred replay icon and label once the bound player reaches play state 6, which the
 * inline comment marks as playback end. In every other state the view stays gone. bindPlayerView
 * stores the player, listens for later changes and also applies the player's current state at
 * once, so binding after playback has ended still shows the view. Tapping the icon releases the
 * player's playback and hides the view.
 */
package com.cyvetec.comic.hybrid.ui.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.businessbase.mvp.BaseMvpLinearLayout
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.b
import org.jetbrains.kuaikan.anko.c
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textResource
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.sdk15.listeners.onClick
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout

/**
 * 视频播放结束后UIView
 */
class VideoPlayOnEndStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMvpLinearLayout<BasePresent>(context, attrs, defStyleAttr), VideoPlayerViewInterface<FeedUIWidgetModel> {
    /**
     * Set only by a non-null bind. The replay tap uses it and does nothing while it is null.
     */
    private var playerView: BaseVideoPlayerView? = null
    init {
        createView()
    }

    override fun bindPlayerView(view: BaseVideoPlayerView?) {
        if(view != null){
            playerView =  view
            view.addPlayStateListener(object : PlayStateChangeListener {
                override fun onPlayStateChanged(oldState: Int, newState: Int, extra1: Int, extra2: Int) {
                    updatePlayState(newState)
                }
            })
            // A current state of 0 is skipped, so the view keeps the gone visibility that
            // createView set.
            val playState = view.playState
            if (playState != 0) {
                updatePlayState(playState)
            }
        }
    }

    override fun setUIWidgetModel(model: FeedUIWidgetModel?) {

    }

    private fun updatePlayState(playState: Int) {
        when (playState) {
            // 播放结束
            6 -> {
                visibility = View.VISIBLE
            }
            else -> {
                visibility = View.GONE
            }
        }
    }


    private fun createView() {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        // The icon is 50dp square, converted to pixels for this context.
        val iconSize = context.dip(50f)
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            imageView {
                imageResource = R.drawable.ic_postdetail_video_play_again
                // Hides the view directly instead of waiting for a play-state callback.
                onClick {
                    playerView?.releasePlay()
                    this@VideoPlayOnEndStateView.visibility = View.GONE
                }
            }.lparams(iconSize, iconSize)

            textView {
                textResource = R.string.re_play_video
                textColorResource = R.color.white
                textSizeDimen = R.dimen.dimens_12sp
            }.lparams(wrapContent, wrapContent){
                topMargin = context.dip(11f)
            }
        }
        // Starts hidden until a play state of 6 is applied.
        visibility = View.GONE
    }


}
