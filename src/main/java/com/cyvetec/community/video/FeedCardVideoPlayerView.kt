/*
 * A feed-card video player that plugs its own widget manager, screen control and touch helper into
 * BaseVideoPlayerView and sizes itself from the video's aspect ratio. Both constructors call
 * initTouchListener, which binds the phone-event presenter, installs the mobile-data continue-play
 * hook and binds a muted, background-pausing config whose completion callback reports a play
 * count. createScreenControl keeps the control it builds, and onMeasure and setVideoPlayViewModel
 * fall back or skip while that field is null. Setting a model updates the aspect ratio and the
 * shared chain token, then starts playback from the cover URL.
 */
package com.cyvetec.community.video

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.FrameLayout

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.community.eventbus.OnClickPlayContinueEvent
import com.cyvetec.community.ui.view.ShortVideoPlayConfirmDialog
import com.cyvetec.community.ui.view.ShortVideoPlayConfirmDialogTrigger
import com.cyvetec.community.video.helper.VideoPlayerViewTouchEventHelper
import com.cyvetec.community.video.model.VideoPlayViewModel
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.video.player.antichain.AntiTheftChainManager
import com.cyvetec.video.player.config.KKVideoConfig
import com.cyvetec.video.player.core.protocol.KKVideoRenderEvent
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.present.BaseVideoScreenControl
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.present.VideoScreenStatePresent
import com.cyvetec.video.player.protocol.help.BaseVideoPlayerViewTouchHelp
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewContext
import com.cyvetec.video.player.view.VideoPlayerWidgetManager

import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.net.model.EmptyResponse
import org.greenrobot.eventbus.EventBus

open class FeedCardVideoPlayerView : BaseVideoPlayerView {


    protected var feedVideoScreenControl: FeedVideoScreenControl? = null
    var alreadyPaused = false

    /**
     * Handed to the widget inflater as backPressHandler and to the video config as its intercept
     * condition, and the default returns false. Each reads the lambda held at the time it runs, so
     * reassigning onBackPress later does not reach them.
     */
    var onBackPress: () -> Boolean = { false }

    private var playStateListener: PlayStateChangeListener? = null
    private var feedPlayStateListener: FeedCardVideoPlayerViewPlayStateChangeListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initTouchListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initTouchListener()
    }

    /**
     * The bridging listener is built and registered only on the first call. Later calls just swap
     * feedPlayStateListener, so one registration forwards state and subState to the newest
     * listener and drops extra1 and extra2.
     */
    fun setOnPlayStateChangeListener(listener: FeedCardVideoPlayerViewPlayStateChangeListener) {
        feedPlayStateListener = listener

        playStateListener ?: let {
            playStateListener = object : PlayStateChangeListener {
                override fun onPlayStateChanged(state: Int, subState: Int, extra1: Int, extra2: Int) {
                    feedPlayStateListener?.onPlayStateChanged(this@FeedCardVideoPlayerView, state, subState)

                }
            }
            playStateListener?.let {
                addPlayStateListener(it)
            }
        }
    }

    private val phoneEventPresent = VideoPlayPhoneEventPresent()

    private fun initCommonBusiness4ContinuePlay() {
        // If auto popup is allowed and confirmation is needed, the dialog opens after 100 ms; its
        // continue button posts OnClickPlayContinueEvent, calls continuePlay(true) and dismisses.
        // If auto popup is allowed without confirmation, nothing is called here. If it is not
        // allowed, playback continues at once.
        set4GContinuePlayBlock { needConfirm, continuePlay, topActivityTriggerPage ->
            if (ShortVideoPlayConfirmDialog.isAutoPopupAllowed()) {
                if (needConfirm) {
                    val trigger = ShortVideoPlayConfirmDialogTrigger(topActivityTriggerPage, topActivityTriggerPage)
                    Handler().postDelayed({
                        ShortVideoPlayConfirmDialog
                                .show(context, trigger) { dialog ->
                                    onPlayContinueClick = {
                                        dialog.trackClickButton { ButtonName = "继续播放" }
                                        EventBus.getDefault().post(OnClickPlayContinueEvent())
                                        continuePlay(true)
                                        dialog.dismiss()
                                    }
                                }
                    }, 100)
                }
            } else {
                continuePlay(true)
            }
        }
    }

    override fun createWidgetManager(): VideoPlayerWidgetManager {
        return FeedVideoViewInflater().apply {
            backPressHandler = onBackPress
        }
    }

    override fun createScreenControl(container: FrameLayout, videoScreenStatePresent: VideoScreenStatePresent): BaseVideoScreenControl {
        return FeedVideoScreenControl(this, container, videoScreenStatePresent).apply {
            this@FeedCardVideoPlayerView.feedVideoScreenControl = this
        }
    }

    open fun isPlayControlVisible(): Boolean {
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Until the screen control exists, the parent's specs pass through unchanged. Once it
        // exists, the control may replace a zero height with one derived from the width.
        val measured = feedVideoScreenControl?.measureWithAspectRatio(widthMeasureSpec, heightMeasureSpec)
                ?: intArrayOf(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(measured[0], measured[1])
    }

    fun initTouchListener() {
        phoneEventPresent.bindPlayerView(this)
        initCommonBusiness4ContinuePlay()
        KKVideoConfig.create()
                .setPauseOnBackground(true)
                .setInterceptCondition(onBackPress)
                .setCompleteCallback {
                    val videoPlayViewModel = this.getVideoPlayViewModel()
                    // The request is executed inside ThreadPoolUtils.execute rather than directly
                    // in the callback. A null model sends a null URL and a start time of 0.
                    ThreadPoolUtils.execute(Runnable { SocialBizAPIRestClient.countVideoPlay(videoPlayViewModel?.videoUrl, false, videoPlayViewModel?.startTime ?: 0).execute<EmptyResponse>() })
                }.setMuted(true).bindTo(this)
    }

    override fun createTouchHelp(context: Context, videoPlayerViewContext: VideoPlayerViewContext): BaseVideoPlayerViewTouchHelp {
        return VideoPlayerViewTouchEventHelper(context, this)
    }

    open fun setupKeyHandling(): Boolean {
        return true
    }

    override fun setVideoPlayViewModel(videoPlayViewModel: VideoPlayModelProtocol) {
        val currentViewModel = getVideoPlayViewModel()
        // Models are compared by title, and the first model set never triggers a reset.
        if (currentViewModel != null && (currentViewModel as VideoPlayViewModel).title != videoPlayViewModel.title) {
            // 相同的视频再次set的时候没有必要重置
            playControl.reset()
        }
        super.setVideoPlayViewModel(videoPlayViewModel)
        feedVideoScreenControl?.apply {
            // A computed ratio needs both values to be non-zero, which also avoids dividing by
            // zero. For example, videoWidth 1280 and danmuCount 720 give about 1.78. Otherwise the
            // ratio is 1.77 and applyVideoWidth is skipped.
            if (videoPlayViewModel.videoWidth == 0 || videoPlayViewModel.danmuCount == 0) {
                setAspectRatio(1.77f)
            } else {
                setAspectRatio(videoPlayViewModel.videoWidth * 1f
                        / videoPlayViewModel.danmuCount)
                applyVideoWidth(videoPlayViewModel.quality)
            }
            this@FeedCardVideoPlayerView.setRenderMode(KKVideoRenderEvent.renderResume)
        }

        // This is global state on AntiTheftChainManager and is refreshed before playback starts
        // below. It becomes null if the environment service is not found.
        AntiTheftChainManager.chainToken = ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getChainToken()
        afterOnSetVideoPlayViewModel(videoPlayViewModel, -1)
    }

    override fun afterOnSetVideoPlayViewModel(videoPlayViewModel: VideoPlayModelProtocol, position: Int) {
        // Playback starts only for a non-empty coverUrl, passed first to playWithParams with
        // centre crop. isPortrait is null when no screen control exists.
        videoPlayViewModel.coverUrl?.takeIf {
            it.isNotEmpty()
        }?.let {
            playWithParams(it, feedVideoScreenControl?.isPortrait(), null, position, KKScaleType.CENTER_CROP)
        }
    }

    var positionInAdapter = -1
}
