/*
 * A FrameLayout that holds one AdVideoPlayerView, created and added as its child in either
 * constructor, and forwards every control call to it. bindViewModel builds a new
 * VideoPlayViewModel from an AdVideoPlayViewModel. It picks the player type and sequence from
 * bizType and the render event from orientation and scale type. It then passes that model, plus
 * the mute, UI-model, last-frame and clickability settings, to the player view.
 */
package com.cyvetec.ad.view.video

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout

import com.cyvetec.ad.model.adthumb.AdThumbVideoModel
import com.cyvetec.ad.view.ScaleType
import com.cyvetec.community.video.model.VideoPlayViewModel
import com.cyvetec.library.base.Global
import com.cyvetec.video.player.core.KKVideoPlayerType
import com.cyvetec.video.player.core.protocol.KKVideoRenderEvent
import com.cyvetec.video.player.view.VideoPlayerViewInterface

/**
 * 广告播放业务承载容器
 *
 */

class AdVideoPlayerViewContainerImpl : FrameLayout, AdVideoPlayerViewContainer {
    /**
     * Created and added as the only child in each constructor; assigning another view later does
     * not add it to the layout.
     */
    var adVideoPlayerView: AdVideoPlayerView

    /**
     * There is no constructor that takes only a Context, so code that builds this view must pass
     * attrs, which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        adVideoPlayerView = AdVideoPlayerView(context, attrs)
        addView(adVideoPlayerView)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        adVideoPlayerView = AdVideoPlayerView(context, attrs, defStyleAttr)
        addView(adVideoPlayerView)
    }

    fun setThumbVideoModel(thumbVideoModel: AdThumbVideoModel) {
        adVideoPlayerView.setThumbVideoModel(thumbVideoModel)
    }

    override fun bindViewModel(
        adVideoPlayViewModel: AdVideoPlayViewModel,
        sequence: Int
    ) {
        adVideoPlayerView.enableAdjustVideoView = adVideoPlayViewModel.enableAdjustVideoView //设置是否修改尺寸
        val videoPlayViewModel = VideoPlayViewModel()
        videoPlayViewModel.extraInfo = "tx_ad_recommend"
        videoPlayViewModel.videoUrl = adVideoPlayViewModel.videoUrl
        // Falls back to imageUrl when no cover URL is given.
        videoPlayViewModel.coverUrl = adVideoPlayViewModel.coverUrl ?: adVideoPlayViewModel.imageUrl
        videoPlayViewModel.autoPlay = adVideoPlayViewModel.autoPlay
        videoPlayViewModel.loop = adVideoPlayViewModel.looping
        videoPlayViewModel.postId = adVideoPlayViewModel.postId
        videoPlayViewModel.title = adVideoPlayViewModel.title
        videoPlayViewModel.desc = adVideoPlayViewModel.desc
        videoPlayViewModel.commentCount = adVideoPlayViewModel.commentCount
        videoPlayViewModel.likeCount = adVideoPlayViewModel.likeCount
        videoPlayViewModel.renderEventType =
            resolveRenderType(adVideoPlayViewModel.scaleType)
        // A null bizType counts as COMMON_AD, which gives the EXO player with sequence 0.
        // INTERMEDIATE_AD gives ALI with sequence 1. Any other type leaves both at the
        // VideoPlayViewModel defaults.
        when (adVideoPlayViewModel.bizType ?: AdVideoPlayViewModel.AdBizType.COMMON_AD) {
            AdVideoPlayViewModel.AdBizType.COMMON_AD -> {
                videoPlayViewModel.playerType = KKVideoPlayerType.EXO
                videoPlayViewModel.sequence = 0
            }
            AdVideoPlayViewModel.AdBizType.INTERMEDIATE_AD -> {
                videoPlayViewModel.playerType = KKVideoPlayerType.ALI
                videoPlayViewModel.sequence = 1
            }
            else -> {
            }
        }
        // 指定了缩放方式时覆盖计数信息
        if (adVideoPlayViewModel.scaleType != null) {
            // Must run after the count copies above, because it overwrites them. For example, a
            // model with a scale type and likeCount 10 ends with likeCount -2.
            videoPlayViewModel.likeCount = -2
            videoPlayViewModel.commentCount = "-1"
        }
        adVideoPlayerView.setVideoPlayViewModel(videoPlayViewModel)
        setMute(adVideoPlayViewModel.mute)
        adVideoPlayerView.setUIWidgetModel(adVideoPlayViewModel)
        adVideoPlayerView.setStayAtLastFrame(adVideoPlayViewModel.stayAtLastFrame)
        setVideoPlayerViewClickable(adVideoPlayViewModel.clickable)
    }

    /**
     * 确定渲染完成事件
     */
    private fun resolveRenderType(scaleType: ScaleType?): Int {
        // Uses the application context's configuration, not this view's own context.
        val orientation =
            Global.getContext().resources.configuration.orientation
        // Only portrait with ScaleType.BOTTOM yields renderFinish. Portrait with any other scale
        // type or none, and every other orientation, yield renderStart.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (scaleType != null) {
                when (scaleType) {
                    ScaleType.BOTTOM -> return KKVideoRenderEvent.renderFinish
                    else -> {

                    }
                }
            }
            return KKVideoRenderEvent.renderStart
        } else {
            return KKVideoRenderEvent.renderStart
        }
    }

    /**
     * Public so callers can change mute after binding; bindViewModel sets it from the model.
     */
    fun setMute(mute: Boolean) {
        adVideoPlayerView.setMute(mute)
    }

    override fun resume() {
        adVideoPlayerView.onResume()
    }

    /**
     * toInt keeps only the low 32 bits, so a position above Int.MAX_VALUE wraps to a different
     * value.
     */
    fun seekTo(lastPosition: Long, sequence: Int) {
        adVideoPlayerView.seekTo(lastPosition.toInt(), sequence)
    }

    override fun pause() {
        adVideoPlayerView.onPause()
    }

    override fun destroy() {
        adVideoPlayerView.onDestroy()
    }

    override fun start() {
        adVideoPlayerView.onStart()
    }

    /**
     * Spreads the vararg into the player view's setVideoPlayerViews.
     */
    override fun addVideoPlayerViews(vararg videoPlayerViews: VideoPlayerViewInterface<AdVideoPlayViewModel>) {
        adVideoPlayerView.setVideoPlayerViews(*videoPlayerViews)
    }

    fun setVideoPlayerViewClickable(clickable: Boolean) {
        adVideoPlayerView.setVideoPlayerViewClickable(clickable)
    }

    /**
     * The player view holds the listener; pass the same instance to removePlayStateListener to
     * detach it.
     */
    override fun addPlayStateListener(playStateChangeListener: AdPlayStateChangeListener) {
        adVideoPlayerView.addPlayStateChangeListener(playStateChangeListener)
    }

    override fun removePlayStateListener(playStateChangeListener: AdPlayStateChangeListener) {
        adVideoPlayerView.removePlayStateChangeListener(playStateChangeListener)
    }

    /**
     * These three values are read from the player view on every access and are never cached.
     */
    override val isPlaying: Boolean get() = adVideoPlayerView.isPlaying()
    override val isPaused: Boolean get() = adVideoPlayerView.isPaused()
    override val isBuffering: Boolean get() = adVideoPlayerView.isBuffering()
}
