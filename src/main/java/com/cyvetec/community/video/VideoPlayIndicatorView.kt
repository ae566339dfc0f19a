/*
 * Shows a centered play icon with an optional status text under it on top of a feed video, and
 * keeps both in step with a bound player. bindPlayerView stores the player, syncs the view to its
 * current state once, and registers a listener so that later state changes go through
 * updateStateView. A tap logs tracking events, checks that the player can play the model's title,
 * then stops, pauses or releases the player based on its state. A confirmation step comes first
 * unless canPlayWhenIsInMobileNetWork returns true.
 */
package com.cyvetec.community.video

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvetec.community.track.KKVideoPlayerClickManager
import com.cyvetec.community.track.MainWorldTracker
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.comic.social.biz.R
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

import org.jetbrains.kuaikan.anko.*

class VideoPlayIndicatorView : _RelativeLayout, VideoPlayerViewInterface<FeedUIWidgetModel> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context)

    // Id given to the icon so the status text can be placed with RelativeLayout.BELOW.
    private val defaultId: Int = 1

    private var videoPlayerView: BaseVideoPlayerView? = null
    private var statusTextView: TextView? = null
    private var playIconView: ImageView? = null
    private var uiWidgetModel: FeedUIWidgetModel? = null

    // Snapshot of the player's state, taken only in bindPlayerView; the listener passes its own
    // state to updateStateView and never writes here.
    private var playState = 0

    // Called on each tap; returning true skips confirmPlay. The default returns false, so every
    // tap goes through confirmation.
    var canPlayWhenIsInMobileNetWork = { false }

    init {

        imageView {
            id = defaultId
            backgroundColor = Color.TRANSPARENT
            padding = dip(10)
            setImageResource(R.drawable.ic_comic_video_play_new_style)
            playIconView = this

            onClick {
                handleClick()
            }

        }.lparams(width = dip(60), height = dip(60)) {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        textView {
            visibility = View.GONE
            textColorResource = R.color.color_FFFFFF
            textSizeResource = R.dimen.dimens_12sp

            statusTextView = this
        }.lparams(width = wrapContent, height = wrapContent) {
            addRule(RelativeLayout.BELOW, defaultId)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
    }

    private fun trackClick(){
        // Both the check and the tracked id use the model's videoId, which is null until
        // setUIWidgetModel is called.
        if (MainWorldTracker.isWorldPage(uiWidgetModel?.videoId)) {
            MainWorldTracker.trackWorldPageClick("点击视频" , uiWidgetModel?.videoId)
        }
    }

    private fun handleClick(){
        trackClick()
        videoPlayerView?.let {
            // A non-playable video ends the tap here with no message, before clickPlayBtn repeats
            // the same check.
            if (!it.checkPlayable(uiWidgetModel?.videoTitle)) return
            KKVideoPlayerClickManager.trackButtonClick(
                    KKVideoPlayerClickManager.playName)
            clickPlayBtn()
        }
    }
    /**
     * 点击播放按钮
     */
    private fun clickPlayBtn() {
        videoPlayerView?.let {
            if (!it.checkPlayable(uiWidgetModel?.videoTitle)){
                UIUtil.showToastResId(Global.getContext(),R.string.video_switching_format)
                return
            }
            if (canPlayWhenIsInMobileNetWork()) {
                // The state is read from the player at tap time, not from the playState field: 0
                // calls stopPlay, 5 calls pausePlay and any other value calls releasePlay.
                when (it.playState) {
                    0 -> it.stopPlay()
                    5 -> it.pausePlay()
                    else -> it.releasePlay()
                }
            } else {
                // The same state-to-action mapping runs inside the callback, reading playState
                // again when it fires; the callback's argument is not used.
                it.confirmPlay(it.context, true,
                        uiWidgetModel?.videoDesc ?: "无") { checkPlayable ->
                    when (it.playState) {
                        0 -> it.stopPlay()
                        5 -> it.pausePlay()
                        else -> it.releasePlay()
                    }
                }
            }
        }
    }

    // Adds nothing; returns the superclass result.
    override fun getAnimators(index: Int): List<Animator>? {
        return super.getAnimators(index)
    }

    override fun bindPlayerView(player: BaseVideoPlayerView?) {
        // A null player keeps any earlier bound player in place.
        player ?: return
        videoPlayerView = player
        playState = player.playState
        val flowReason = player.stateFlowReason
        // The initial sync runs only when both state and reason are non-zero; otherwise the view
        // keeps its look until the first listener callback.
        if (playState != 0 && flowReason != 0) {
            updateStateView(playState, flowReason)
        }
        // A listener is added on every call, and nothing here removes one.
        player.addPlayStateListener (object : PlayStateChangeListener {
            override fun onPlayStateChanged(oldState: Int, newState: Int, stateReason: Int, playPosInMills: Int) {
                updateStateView(newState, stateReason)
            }
        })
    }


    override fun setUIWidgetModel(data: FeedUIWidgetModel?) {
        uiWidgetModel = data
    }

    // Status text appears only for state 7 and for state 6 with a reason other than 4. Any state
    // not listed hides both views; for example, state 3 leaves nothing visible.
    private fun updateStateView(playState: Int, stateReason: Int) {
        when (playState) {
            0 -> {
                if (statusTextView?.visibility != View.GONE)
                    statusTextView?.visibility = View.GONE
                playIconView?.visibility = View.VISIBLE
                playIconView?.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_comic_video_play_new_style))
            }
            5 -> {
                if (statusTextView?.visibility != View.GONE)
                    statusTextView?.visibility = View.GONE
                playIconView?.visibility = View.VISIBLE
                playIconView?.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_comic_video_play_new_style))
            }
            6 -> {
                when (stateReason) {
                    // The icon stays visible, but its drawable is not reset, so a refresh image
                    // set by an earlier update remains.
                    4 -> {
                        if (statusTextView?.visibility != View.GONE)
                            statusTextView?.visibility = View.GONE
                        playIconView?.visibility = View.VISIBLE
                    }
                    else -> {
                        statusTextView?.let {

                            if (it.visibility != View.VISIBLE)
                                it.visibility = View.VISIBLE

                            // Any other reason shows replay text with the refresh image.
                            it.text = UIUtil.getStringById(R.string.re_play_video)
                        }

                        playIconView?.let {
                            it.visibility = View.VISIBLE
                            it.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_viedo_refresh))
                        }

                    }
                }
            }
            7 -> {
                statusTextView?.let {
                    if (it.visibility != View.VISIBLE)
                        it.visibility = View.VISIBLE
                    // Error text under the normal play icon.
                    it.text = UIUtil.getStringById(R.string.play_video_error)
                }

                playIconView?.let {
                    it.visibility = View.VISIBLE
                    it.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_comic_video_play_new_style))
                }
            }
            else -> {
                if (statusTextView?.visibility != View.GONE)
                    statusTextView?.visibility = View.GONE
                playIconView?.visibility = View.GONE
            }
        }
    }

}
