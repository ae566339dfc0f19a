/*
 * Wraps a base video player as a muted banner player that reports start, pause and completion to
 * one OnVideoPlayListener. Construction binds a phone-event presenter, registers a play-state
 * listener and binds a fixed player config. setVideoPlayViewModel rounds the thumbnail, sets
 * caching, a center-crop placeholder and last-frame hold, then hands the model to the base class.
 */
package com.cyvetec.comic.business.find.recmd2.view.dynamicbanner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.cyvetec.community.video.VideoPlayPhoneEventPresent
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.video.player.config.KKVideoConfig
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView

class DynamicBannerVideoPlayerView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet?) :
        BaseVideoPlayerView(context, attrs) {

    private var videoPlayModel2: VideoPlayModelProtocol? = null
    private var thumbCornerRadius: Float = 0F
    private var onVideoPlayListener: OnVideoPlayListener? = null
    private var phoneEventPresent: VideoPlayPhoneEventPresent? = null

    init {
        container.isClickable = false
        phoneEventPresent = VideoPlayPhoneEventPresent()
        //注册接电话监听器
        phoneEventPresent?.bindPlayerView(this)
        // The listener field is read on each state change, so it can be set before or after
        // playback starts; other states, or a null listener, send nothing.
        this.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(previousState: Int, state: Int, extra1: Int, extra2: Int) {
                // 4: 播放完成, 6: 开始播放, 7: 暂停
                when (state) {
                    4 -> {
                        onVideoPlayListener?.onPlayComplete()
                    }
                    6 -> {
                        onVideoPlayListener?.onPlayStart()
                    }
                    7 -> {
                        onVideoPlayListener?.onPlayPause()
                    }
                }
            }

        })
        // Binds a config whose intercept condition always returns false and which turns on
        // pause-on-background, keep-screen-on and muted.
        KKVideoConfig.create().setInterceptCondition { false }
                .setPauseOnBackground(true)
                .setKeepScreenOn(true)
                .setMuted(true)
                .bindTo(this)
    }

    /**
     * Only stored; it takes effect at the next setVideoPlayViewModel, so set the radius before
     * that call.
     */
    fun setThumbCornerRadius(thumbCornerRadius: Float) {
        this.thumbCornerRadius = thumbCornerRadius
    }

    override fun setVideoPlayViewModel(videoPlayViewModel: VideoPlayModelProtocol) {
        this.videoPlayModel2 = videoPlayViewModel
        // The first two radii get thumbCornerRadius and the last two zero, so 8F rounds only two
        // thumbnail corners and the default 0F rounds none; a null thumb view or hierarchy skips
        // rounding.
        var roundingParams =
                KKRoundingParam.ofCornersRadii(thumbCornerRadius,
                                               thumbCornerRadius,
                                               0F,
                                               0F)
        roundingParams.setRoundAsCircle(false)
        txCloudVideoView.thumbView?.hierarchy?.setRoundingParams(roundingParams)
        var kkVideoScaleType: KKScaleType? = KKScaleType.CENTER_CROP
        setCacheEnabled(true)
        applyVideoModelWithScale(videoPlayViewModel,
                                 R.drawable.bg_rec_big_card_video_place_holder,
                                 kkVideoScaleType)
        setStayAtLastFrame(true)
        super.setVideoPlayViewModel(videoPlayViewModel)
    }

    fun setOnVideoPlayListener(onVideoPlayListener: OnVideoPlayListener?) {
        this.onVideoPlayListener = onVideoPlayListener
    }

    /**
     * Starts the model's video unless it is already playing; the presenter starts it from idle.
     */
    fun playVideo() {
        if (!isPlaying()) {
            playControl.stopPlay()
        }
    }

    /**
     * Continues a paused video, or starts it again after stopVideo.
     */
    fun resumeVideo() {
        if (isPaused()) {
            playControl.resumePlay()
        } else {
            playVideo()
        }
    }

    /**
     * After this, resumeVideo takes the playVideo branch whenever isPaused() is false.
     */
    fun stopVideo() {
        stop()
    }

    /**
     * Nothing in this class makes the thumbnail visible again.
     */
    fun hideThumbView() {
        txCloudVideoView.thumbView?.visibility = View.GONE
    }
}
