/*
 * Shows a prompt over a video player offering to play over mobile data, but only when the recorded
 * network state is not Wi-Fi and the player's play state is 0. setUIWidgetModel drives the whole
 * flow: it checks those conditions, registers a play-state listener on the player and schedules a
 * Runnable that builds the prompt's views after a delay. The listener cancels that pending
 * Runnable once the play state leaves 0. Tapping the prompt's button stops playback and hides the
 * player. While playerView is null, setUIWidgetModel returns without doing anything.
 */
package com.cyvetec.comic.hybrid.ui.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.hide
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textResource
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

class VideoWifiWarnView : LinearLayout, VideoPlayerViewInterface<FeedUIWidgetModel> {

    private var uiWidgetModel: FeedUIWidgetModel? = null
    /**
     * Player that the network check, the state listener and the stop action all act on; nothing in
     * this class assigns it.
     */
    private var playerView: BaseVideoPlayerView? = null
    /**
     * Pending delayed task; kept so the state listener can remove it before it runs.
     */
    private var hideTask: Runnable? = null
    /**
     * Set once the views are built, so the delayed task never adds a second copy of the children.
     */
    private var warnShown = false

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setUIWidgetModel(uiWidgetModel: FeedUIWidgetModel?) {
        // Nothing can be checked or listened to without a player, so the model is not even stored.
        if (playerView == null) {
            return
        }
        this.uiWidgetModel = uiWidgetModel
        if (LogUtil.logEnabled) {
            LogUtil.logTagged("NetworkUtil", "isInWifiNetwork=${NetworkUtil.isWifiConnectedRecorded()};currentPlayState=${playerView!!.playState}")
        }
        // Example: on Wi-Fi, or with a play state of 1 on mobile data, the view hides at once;
        // only mobile data with state 0 goes on to schedule the prompt.
        if (NetworkUtil.isWifiConnectedRecorded() || playerView!!.playState != 0) {
            hide()
            return
        }
        val player = playerView ?: return
        // Each call that gets this far registers one more listener on the same player.
        player.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(oldState: Int, playState: Int, playerType: Int, uiMode: Int) {
                if (playState != 0) {
                    hideTask?.let { player.removeCallbacks(it) }
                    player.hide()
                }
            }
        })
        // Shows the warning after a short delay unless playback leaves the idle state first.
        hideTask = Runnable {
            if (!warnShown) {
                buildLayout()
                this.warnShown = true
            }
        }
        // The 500 ms delay gives playback a chance to start so the listener can cancel the prompt
        // before it appears.
        postDelayed(hideTask, 500)
    }

    override fun bindPlayerView(videoPlayerView: BaseVideoPlayerView?) {
    }

    private fun stopAndHide() {
        playerView?.let {
            it.stopPlay()
            it.hide()
        }
    }

    /**
     * Appends children to this view on every call, which is why the delayed task checks warnShown
     * first.
     */
    private fun buildLayout() {
        orientation = VERTICAL
        backgroundResource = R.color.color_80000000
        // The delegate adds each built view directly as a child of this layout, not of a new
        // container.
        with(AnkoContext.createDelegate(this)) {
            gravity = Gravity.CENTER
            textView {
                textColorResource = R.color.white
                textSizeDimen = R.dimen.dimens_12sp
                gravity = Gravity.CENTER
                textResource = R.string.postdetail_video_wifi_warn
            }
            linearLayout {
                orientation = HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    topMargin = dip(10)
                }
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    orientation = HORIZONTAL
                    backgroundResource = R.drawable.bg_rounded_60alpha_black_22dp
                    gravity = Gravity.CENTER
                    // Tapping the button stops playback and hides the player rather than starting
                    // playback.
                    setOnClickListener {
                        stopAndHide()
                    }
                    imageView {
                        imageResource = R.drawable.ic_postdetail_video_4g_play_btn
                    }.lparams(dip(10f), dip(14f))
                    textView {
                        gravity = Gravity.CENTER
                        textColorResource = R.color.white
                        textSizeDimen = R.dimen.dimens_14sp
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            leftMargin = dip(7f)
                        }
                        textResource = R.string.use_4g
                    }
                }.lparams(dip(129f), dip(34f)) {
                    leftMargin = dip(20)
                }
            }
        }
    }
}
