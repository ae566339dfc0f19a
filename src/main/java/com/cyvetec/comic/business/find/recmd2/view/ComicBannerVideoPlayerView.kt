/*
 * Plays one banner video inside a carousel page and tells its owner when that page's turn is over,
 * through a single stored Runnable. setVideoPlayViewModel decides from the title whether the item
 * is playable, picks the scale type and sets the player options. init builds a config whose state
 * listener runs the stored Runnable when the state reaches 6. playWithEndCallback stores the
 * Runnable and, for unplayable items, posts it after the given delay instead; stop undoes
 * whichever path was taken and clears it.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.community.video.VideoPlayPhoneEventPresent
import com.cyvetec.community.video.model.VideoPlayViewModel
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.video.player.antichain.AntiTheftChainManager
import com.cyvetec.video.player.config.KKVideoConfig
import com.cyvetec.video.player.core.KKVideoPlayerType
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.present.BaseVideoScreenControl
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.present.VideoScreenStatePresent
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerWidgetManager

class ComicBannerVideoPlayerView : BaseVideoPlayerView {
    private var bannerScreenControl: BannerVideoScreenControl? = null
    /**
     * Kept from createWidgetManager so setMMute can copy the mute state onto the banner widgets;
     * while it is null only the player itself is muted.
     */
    private var bannerViewInflater: ComicVideoBannerViewInflater? = null
    /**
     * Run once per page turn: by the state listener when a playable video ends, or from the view's
     * message queue after the delay when it is not playable; stop sets it back to null.
     */
    var onPlayEndCallback: Runnable? = null
    // banner 视频有标题才能自动播放，没有 title 则展示封面图片
    var canPlay = false

    constructor(context: Context) : super(context) {
        container.isClickable = false
        init()
    }
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        container.isClickable = false
        init()
    }
    
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        container.isClickable = false
        init()
    }

    fun getMMute(): Boolean {
        return isMute()
    }

    /**
     * Mutes both the player and the inflater's widgets so they show the same state.
     */
    fun setMMute(value: Boolean) {
        setMute(value)
        bannerViewInflater?.setMute(value)
    }

    override fun createWidgetManager(): VideoPlayerWidgetManager {
        bannerViewInflater = ComicVideoBannerViewInflater()
        return bannerViewInflater!!
    }

    override fun createScreenControl(container: FrameLayout, videoScreenStatePresent: VideoScreenStatePresent): BaseVideoScreenControl {
        bannerScreenControl = BannerVideoScreenControl(this, container, videoScreenStatePresent)
        return bannerScreenControl!!
    }

    /**
     * Only one path schedules the callback: playable items rely on the play state listener, others
     * get it posted after duration milliseconds, for example 3000 when the carousel calls this.
     */
    fun playWithEndCallback(callback: Runnable?, duration: Long) {
        onPlayEndCallback = callback
        setAudioFocus(true)
        if (canPlay) {
            playControl.stopPlay()
        } else {
            callback?.let {
                postDelayed(it, duration)
            }
        }
    }

    /**
     * Cancels whichever path playWithEndCallback chose; clearing onPlayEndCallback last leaves the
     * state listener nothing to run afterwards.
     */
    override fun stop() {
        setAudioFocus(false)
        if (canPlay) {
            playControl.reset()
        } else {
            onPlayEndCallback?.let { removeCallbacks(it) }
        }
        onPlayEndCallback = null
    }

    private val phoneEventPresent = VideoPlayPhoneEventPresent()

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing title leaves canPlay false and the
     * cover is shown fitted instead of cropped.
     */
    override fun setVideoPlayViewModel(videoPlayViewModel: VideoPlayModelProtocol) {
        super.setVideoPlayViewModel(videoPlayViewModel)
        canPlay = !TextUtils.isEmpty(videoPlayViewModel.title)
        // The cast throws ClassCastException for any other VideoPlayModelProtocol implementation.
        val viewModel : VideoPlayViewModel = videoPlayViewModel as VideoPlayViewModel
        viewModel.playerType = KKVideoPlayerType.EXO
        if (canPlay) {
            applyVideoModelWithScale(viewModel, R.drawable.bg_banner_video_placeholder, KKScaleType.CENTER_CROP)
        } else {
            applyVideoModelWithScale(viewModel, R.drawable.bg_banner_video_placeholder, KKScaleType.FIT_CENTER)
        }
        setCacheEnabled(true)
        // The token is a shared value on the manager, refreshed each time a model is set; it
        // becomes null when navigation returns no service.
        AntiTheftChainManager.chainToken = ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getAntiTheftChainToken()
    }

    private fun init() {
        phoneEventPresent.bindPlayerView(this)
        // The intercept condition always returns false and the confirm callback always continues,
        // so playback goes ahead without a prompt.
        KKVideoConfig.create()
            .setPauseOnBackground(true)
            .setInterceptCondition { false }
            .setConfirmCallback { _, continuePlay, _ ->
                continuePlay.invoke(true)
            }.setCompleteCallback {
                // Reports a finished play with the model's URL and start time; the start time
                // defaults to 0 when there is no model.
                // execute is synchronous and refuses the main thread, so it runs on the pool.
                val videoUrl = getVideoPlayViewModel()?.videoUrl
                val startTime = getVideoPlayViewModel()?.startTime ?: 0L
                ThreadPoolUtils.execute(Runnable {
                    SocialBizAPIRestClient.countVideoPlay(
                        videoUrl,
                        false,
                        startTime
                    ).execute<EmptyResponse>()
                })
            }
            .setMuted(true)
            .setPlayStateListener(object : PlayStateChangeListener {
                override fun onPlayStateChanged(oldState: Int, newState: Int, extra1: Int, extra2: Int) {
                    // 6 为播放结束
                    if (newState == 6) {
                        // The same Runnable the carousel passed in; after stop it is null, so a
                        // late end event does nothing.
                        onPlayEndCallback?.run()
                    }
                }
            }).bindTo(this)
    }
}
