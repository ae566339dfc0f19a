/*
 * A FrameLayout-based video player view that builds a black container with a TransitionTxVodPlayer
 * inside and routes playback, state, progress, screen and touch handling through one shared
 * VideoPlayerViewContext. Each constructor runs the same wiring sequence: build the views, create
 * the optional widget manager, screen control, media interceptor and touch helper through open
 * factory hooks, create the VideoPlayerPresent, then attach the internal listeners, the
 * play-control proxy and the play monitor. Callers then feed in a KKVideoConfig and a
 * VideoPlayModelProtocol. Playback commands from the VideoPlayControl interface go through the
 * proxy's holder control. Internal listeners react to state 6 by resetting speed, looping or
 * calling onPlayFinished, and count plays through the count block.
 */
package com.cyvetec.video.player.view

import android.animation.Animator
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.cyvetec.image.impl.AutoScrollPlayRecyclerView
import com.cyvetec.lib.videoplayer.R
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.video.player.antichain.AntiTheftChainManager
import com.cyvetec.video.player.commonui.KKVideoView
import com.cyvetec.video.player.commonui.TransitionTxVodPlayer
import com.cyvetec.video.player.config.KKVideoConfig
import com.cyvetec.video.player.core.KKAsyncVideoPlayer
import com.cyvetec.video.player.core.KKVideoPlayerManager
import com.cyvetec.video.player.core.intercept.MediaInterceptor
import com.cyvetec.video.player.core.protocol.KKVideoPlayerListener
import com.cyvetec.video.player.help.AudioFocusHelper
import com.cyvetec.video.player.help.VideoPlayControlProxyHelper
import com.cyvetec.video.player.manager.VideoPlayPositionManager
import com.cyvetec.video.player.manager.VideoViewTouchListener
import com.cyvetec.video.player.manager.VideoViewTouchListenerManager
import com.cyvetec.video.player.model.EnterViewInfo
import com.cyvetec.video.player.model.KKVideoUIWidgetModel
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.monitor.VideoFullPathMonitorPresent
import com.cyvetec.video.player.prefetch.PreLoadModel
import com.cyvetec.video.player.present.BaseVideoScreenControl
import com.cyvetec.video.player.present.PlayProgressListener
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.present.ScreenStateChangeListener
import com.cyvetec.video.player.present.VideoPlayProgressPresent
import com.cyvetec.video.player.present.VideoPlaySpeedPresent
import com.cyvetec.video.player.present.VideoPlayStatePresent
import com.cyvetec.video.player.present.VideoPlayerPresent
import com.cyvetec.video.player.present.VideoRenderStartListener
import com.cyvetec.video.player.present.VideoScreenStatePresent
import com.cyvetec.video.player.present.VideoSizeChangeListener
import com.cyvetec.video.player.protocol.VideoPlayControl
import com.cyvetec.video.player.protocol.help.BaseVideoPlayerViewTouchHelp
import com.cyvetec.video.player.tracker.VideoPlayMonitor

import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * Subclasses customise the player by overriding the open create* hooks, which the constructors
 * call, and onPlayFinished, which runs when a non-looping play reaches state 6.
 */
public open class BaseVideoPlayerView : FrameLayout, AutoScrollPlayRecyclerView.CloseableVideo, VideoPlayControl {

    /**
     * Set inside initContainerView, which each constructor calls first; any access before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var container: FrameLayout
    /**
     * The render view nested in container, also assigned by initContainerView and handed the
     * shared view context and a cloud video view from KKVideoPlayerManager during construction.
     */
    lateinit var txCloudVideoView: TransitionTxVodPlayer

    /**
     * Last model passed to setVideoPlayViewModel; its videoUrl is compared on the next call to
     * decide whether screen and play state are re-initialised.
     */
    private var videoPlayModel: VideoPlayModelProtocol? = null
    private var uiWidgetModel: KKVideoUIWidgetModel? = null
    private var countVideoPlayBlock: (() -> Unit)? = null
    /**
     * Increased by one each time a looping play reaches state 6 outside state flow 4; nothing in
     * this class resets it.
     */
    var loopPlayCount: Int = 0

    /**
     * Asked on back-key release once key handling is set up; returning true consumes the key, and
     * a null handler leaves it to other handlers.
     */
    protected var onBackPressed: (() -> Boolean)? = null
    /**
     * Shared hub that holds the state, progress, speed and screen presenters, the touch listener
     * manager and the screen control; all delegating methods below read and write through it.
     */
    private val videoPlayerViewContext: VideoPlayerViewContext = VideoPlayerViewContext()
    protected val audioFocusHelper = AudioFocusHelper()

    /**
     * Blocks are kept in insertion order, and a block already in the list is not added again.
     */
    private val completionBlocks = mutableListOf<() -> Unit>()
    protected var videoPlayerWidgetManager: VideoPlayerWidgetManager? = null

    /**
     * video control help
     */
    private lateinit var playControlProxy: VideoPlayControlProxyHelper
    protected var mVideoPlayerViewTouchEventHelper: BaseVideoPlayerViewTouchHelp? = null

    /**
     * Order matters: container and txCloudVideoView must exist before the widget manager and
     * screen control use them, the present must exist before its interceptor is set and audio
     * focus is bound, and bindPlayerListeners needs the present. The create* hooks run here,
     * before any subclass property initializers, so overrides must not rely on subclass fields.
     */
    constructor(context: Context) : super(context) {
        initContainerView()
        videoPlayerWidgetManager = createWidgetManager()
        videoPlayerWidgetManager?.attachToContainer(container)
        videoPlayerWidgetManager?.bindPlayerView(this)
        videoPlayerViewContext.screenControl = createScreenControl(container, videoPlayerViewContext.screenStatePresent)
        initTouchListener()
        videoPlayerViewContext.videoPlayerPresent = createVideoPlayerPresent(
                context, txCloudVideoView, audioFocusHelper,
                videoPlayerViewContext.statePresent,
                videoPlayerViewContext.progressPresent,
                videoPlayerViewContext.speedPresent, container)
        videoPlayerViewContext.videoPlayerPresent.interceptor = createMediaInterceptor(context, videoPlayerViewContext.statePresent)
        txCloudVideoView.bindViewContext(videoPlayerViewContext)
        audioFocusHelper.bind(context, videoPlayerViewContext.statePresent, videoPlayerViewContext.videoPlayerPresent)
        bindPlayerListeners()
        playControlProxy = VideoPlayControlProxyHelper.create(videoPlayerViewContext)
        mVideoPlayerViewTouchEventHelper = createTouchHelp(context, videoPlayerViewContext)
        txCloudVideoView.setCloudVideoView(KKVideoPlayerManager.prepareCloudVideoView())
        videoPlayerViewContext.playMonitor = VideoPlayMonitor(videoPlayerViewContext)
    }

    /**
     * Hook for a screen control bound to the container and screen state present; returning null
     * leaves every screenControl call in this class a no-op and makes orientation checks fall back
     * to portrait.
     */
    open fun createScreenControl(container: FrameLayout, screenStatePresent: VideoScreenStatePresent): BaseVideoScreenControl? {
        return null
    }

    /**
     * Hook for the present's media interceptor; null leaves it unset until applyConfig supplies
     * one.
     */
    open fun createMediaInterceptor(context: Context, statePresent: VideoPlayStatePresent): MediaInterceptor? {
        return null
    }

    /**
     * Runs the same wiring sequence as the single-argument constructor, passing attrs to
     * FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initContainerView()
        videoPlayerWidgetManager = createWidgetManager()
        videoPlayerWidgetManager?.attachToContainer(container)
        videoPlayerWidgetManager?.bindPlayerView(this)
        videoPlayerViewContext.screenControl = createScreenControl(container, videoPlayerViewContext.screenStatePresent)
        initTouchListener()
        videoPlayerViewContext.videoPlayerPresent = createVideoPlayerPresent(
                context, txCloudVideoView, audioFocusHelper,
                videoPlayerViewContext.statePresent,
                videoPlayerViewContext.progressPresent,
                videoPlayerViewContext.speedPresent, container)
        videoPlayerViewContext.videoPlayerPresent.interceptor = createMediaInterceptor(context, videoPlayerViewContext.statePresent)
        txCloudVideoView.bindViewContext(videoPlayerViewContext)
        audioFocusHelper.bind(context, videoPlayerViewContext.statePresent, videoPlayerViewContext.videoPlayerPresent)
        bindPlayerListeners()
        playControlProxy = VideoPlayControlProxyHelper.create(videoPlayerViewContext)
        mVideoPlayerViewTouchEventHelper = createTouchHelp(context, videoPlayerViewContext)
        txCloudVideoView.setCloudVideoView(KKVideoPlayerManager.prepareCloudVideoView())
        videoPlayerViewContext.playMonitor = VideoPlayMonitor(videoPlayerViewContext)
    }

    /**
     * Runs the same wiring sequence as the single-argument constructor, passing attrs and the
     * default style to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initContainerView()
        videoPlayerWidgetManager = createWidgetManager()
        videoPlayerWidgetManager?.attachToContainer(container)
        videoPlayerWidgetManager?.bindPlayerView(this)
        videoPlayerViewContext.screenControl = createScreenControl(container, videoPlayerViewContext.screenStatePresent)
        initTouchListener()
        videoPlayerViewContext.videoPlayerPresent = createVideoPlayerPresent(
                context, txCloudVideoView, audioFocusHelper,
                videoPlayerViewContext.statePresent,
                videoPlayerViewContext.progressPresent,
                videoPlayerViewContext.speedPresent, container)
        videoPlayerViewContext.videoPlayerPresent.interceptor = createMediaInterceptor(context, videoPlayerViewContext.statePresent)
        txCloudVideoView.bindViewContext(videoPlayerViewContext)
        audioFocusHelper.bind(context, videoPlayerViewContext.statePresent, videoPlayerViewContext.videoPlayerPresent)
        bindPlayerListeners()
        playControlProxy = VideoPlayControlProxyHelper.create(videoPlayerViewContext)
        mVideoPlayerViewTouchEventHelper = createTouchHelp(context, videoPlayerViewContext)
        txCloudVideoView.setCloudVideoView(KKVideoPlayerManager.prepareCloudVideoView())
        videoPlayerViewContext.playMonitor = VideoPlayMonitor(videoPlayerViewContext)
    }

    /**
     * Builds the view tree through the Anko delegate: this view holds a centred wrap-content black
     * frame, and that frame holds the render view at index 0. Both lateinit fields are assigned
     * from inside the builder lambdas.
     */
    private fun initContainerView() {
        AnkoContext.createDelegate(this).apply {
            frameLayout {
                layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.CENTER)
                backgroundColorResource = R.color.color_000000
                container = this
                ankoView({ TransitionTxVodPlayer(it) }, 0) {
                    txCloudVideoView = this
                }.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.CENTER)
            }
        }
    }

    fun addPlayStateListener(listener: PlayStateChangeListener) {
        videoPlayerViewContext.statePresent.addPlayStateChangeListener(listener)
    }

    fun removePlayStateListener(listener: PlayStateChangeListener) {
        videoPlayerViewContext.statePresent.removePlayStateChangeListener(listener)
    }

    fun addPlayProgressListener(listener: PlayProgressListener) {
        videoPlayerViewContext.progressPresent.addProgressListener(listener)
    }

    fun addScreenStateListener(listener: ScreenStateChangeListener) {
        videoPlayerViewContext.screenStatePresent.addScreenStateListener(listener)
    }

    fun addTouchListener(listener: VideoViewTouchListener) {
        videoPlayerViewContext.touchListenerManager.addListener(listener)
    }

    /**
     * Duplicate detection uses the list's equals check, so adding the same function instance twice
     * keeps one entry, while two separate lambdas with the same body are both kept.
     */
    fun addCompletionBlock(block: () -> Unit) {
        if (!completionBlocks.contains(block)) {
            completionBlocks.add(block)
        }
    }

    /**
     * Runs every registered block in the order it was added; an exception from one block stops the
     * ones after it.
     */
    fun invokeCompletionBlocks() {
        completionBlocks.forEach {
            it.invoke()
        }
    }

    /**
     * Each config entry is applied only when it is non-null, so a partial config leaves earlier
     * settings untouched. Listener entries are added to the presenters' lists, so calling this
     * again with the same config registers them again.
     */
    fun applyConfig(config: KKVideoConfig) {
        config.getInterceptor()?.let {
            videoPlayerViewContext.videoPlayerPresent.interceptor = it
        }
        config.getInterceptCondition()?.let {
            onBackPressed = it
        }
        // The new widget manager is attached to the container and bound to this view before it
        // replaces the field.
        config.getWidgetManager()?.let {
            it.attachToContainer(container)
            it.bindPlayerView(this)
            videoPlayerWidgetManager = it
        }
        // Shares its field with set4GContinuePlayBlock, so whichever call comes last decides the
        // confirm handler.
        config.getConfirmCallback()?.let {
            videoPlayerViewContext.videoPlayerPresent.playConfirmHandler = it
        }
        config.getCompleteCallback()?.let {
            countVideoPlayBlock = it
        }
        config.getTouchHelper()?.let {
            mVideoPlayerViewTouchEventHelper = it
        }
        config.getAutoPlay()?.let {
            videoPlayerViewContext.progressPresent.stopProgress()
        }
        //listeners
        config.getProgressListener()?.let {
            videoPlayerViewContext.progressPresent.addProgressListener(it)
        }
        config.getPlayStateListener()?.let {
            videoPlayerViewContext.statePresent.addPlayStateChangeListener(it)
        }
        config.getScreenStateListener()?.let {
            videoPlayerViewContext.screenStatePresent.addScreenStateListener(it)
        }
        //params
        config.getPauseOnBackground()?.let {
            setMute(it)
        }
        config.getShowFullScreen()?.let {
            setLoop(it)
        }
        config.getKeepScreenOn()?.let {
            setStayAtLastFrame(it)
        }
        config.getStartPosition()?.let {
            setRenderRotation(it)
        }
        config.getMaxBitRate()?.let {
            setRenderMode(it)
        }
        config.getMute()?.let {
            txCloudVideoView.setSupportThumbView(it)
        }
        config.getUseOrientationLandscapeLock()?.let {
            audioFocusHelper.abandonFocus()
        }
        config.getControllerVisible()?.let {
            // The monitor is created before monitorPresent is assigned, so with true the present
            // receives the new monitor, and with false it receives whatever fullPathMonitorPresent
            // already held.
            videoPlayerViewContext.videoPlayerPresent.setMonitorEnabled(it)
            addFullPathMonitor(it)
            videoPlayerViewContext.videoPlayerPresent.monitorPresent =
                videoPlayerViewContext.fullPathMonitorPresent
        }
    }

    /**
     * With false nothing changes, so an earlier monitor stays on the context.
     */
    private fun addFullPathMonitor(enable: Boolean) {
        if (enable) {
            videoPlayerViewContext.fullPathMonitorPresent = VideoFullPathMonitorPresent(videoPlayerViewContext)
        }
    }

    /**
     * Replaces the confirm handler that confirmPlay and
     * autoPlayWhenNetIsWifiOrFreeFlowOrIsLocalMedia go through; passing null clears it.
     */
    fun set4GContinuePlayBlock(block: ((isTip: Boolean, continuePlay: (Boolean) -> Unit,
                                        topActivityTriggerPage: String) -> Unit)?) {
        videoPlayerViewContext.videoPlayerPresent.playConfirmHandler = block
    }

    fun setCountVideoPlayBlock(block: (() -> Unit)?) {
        countVideoPlayBlock = block
    }

    /**
     * 根据需要手动获取[VideoViewTouchListenerManager]，并添加回调监听
     */
    fun getVideoViewTouchManager(): VideoViewTouchListenerManager {
        return videoPlayerViewContext.touchListenerManager
    }

    /**
     * 根据需要手动获取[MediaInterceptor]，并添加拦截回调监听
     */
    fun getVideoInterceptor(): MediaInterceptor? {
        return videoPlayerViewContext.videoPlayerPresent.interceptor
    }

    //status change
    private fun bindPlayerListeners() {
        // Forwards raw player events, with the current model title, to the state present, which
        // turns them into state changes for the listeners below.
        videoPlayerViewContext.videoPlayerPresent.addPlayerListener(object : KKVideoPlayerListener {
            override fun onBundleEvent(player: KKAsyncVideoPlayer?, bundle: Bundle?) {
            }

            override fun onPlayEvent(player: KKAsyncVideoPlayer?, event: Int, bundle: Bundle?) {
                this@BaseVideoPlayerView.videoPlayerViewContext.statePresent.onPlayEvent(
                        context, getVideoPlayViewModel()?.title, event, bundle)
            }
        })
        // Keeps currentProgress at the latest progress reported, which getPlayPosition returns.
        videoPlayerViewContext.progressPresent.addProgressListener(object : PlayProgressListener {
            override fun onProgress(duration: Int, progress: Int, `object`: Any?) {
                this@BaseVideoPlayerView.currentProgress = progress
            }
        })
        // Registered as a mirror listener on the state present. It counts plays on every change
        // and handles the end of a play when the new state is 6.
        videoPlayerViewContext.statePresent.addMirrorPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(oldState: Int, newState: Int, stateFlow: Int, mediaType: Int) {
                // Receives the old state, not the new one, so counting depends on the state being
                // left.
                checkCountVideoPlay(oldState, mediaType)
                // On state 6 the speed always goes back to 1.0. The cleanup after it is skipped
                // when the state flow is 4.
                if (newState == 6) {
                    this@BaseVideoPlayerView.playControl.setSpeed(1.0F)
                    if (stateFlow != 4) {
                        VideoPlayPositionManager.clearPosition(this@BaseVideoPlayerView)
                        // The present is reset only while isReportEnabled is false, which
                        // setStayAtLastFrame sets.
                        if (!videoPlayerViewContext.videoPlayerPresent.isReportEnabled) {
                            videoPlayerViewContext.videoPlayerPresent.reset()
                        }
                        // Looping releases the play and adds one to loopPlayCount instead of
                        // calling onPlayFinished; for example, two completed loops leave
                        // loopPlayCount at 2.
                        if (videoPlayerViewContext.videoPlayerPresent.isLoopPlay) {
                            this@BaseVideoPlayerView.playControl.releasePlay()
                            this@BaseVideoPlayerView.loopPlayCount ++
                        } else {
                            onPlayFinished()
                        }
                    }
                }
            }
        })
        // When leaving screen state 1 for any other state with an auto-play model, the view takes
        // focus so the back key reaches onBackPressed.
        videoPlayerViewContext.screenStatePresent.addScreenStateListener(object : ScreenStateChangeListener {
            override fun onScreenStateChanged(oldState: Int, newState: Int) {
                if (newState != 1) {
                    if (this@BaseVideoPlayerView.videoPlayModel?.autoPlay == true) {
                        this@BaseVideoPlayerView.setupKeyHandling()
                    }
                }
            }
        })
    }

    /**
     * Default present built from the shared presenters; subclasses can override it to return a
     * different VideoPlayerPresent, and the constructors then set its interceptor and bind audio
     * focus to it.
     */
    open fun createVideoPlayerPresent(context: Context,
                                      txCloudVideoView: TransitionTxVodPlayer,
                                      audioFocusHelper: AudioFocusHelper,
                                      videoPlayStatePresent: VideoPlayStatePresent,
                                      videoPlayProgressPresent: VideoPlayProgressPresent,
                                      videoPlaySpeedPresent: VideoPlaySpeedPresent,
                                      container: FrameLayout): VideoPlayerPresent {
        return VideoPlayerPresent(txCloudVideoView, audioFocusHelper, videoPlayStatePresent, videoPlayProgressPresent,
                videoPlaySpeedPresent, container)
    }

    // 视频播放计数，有视频地址时才回调
    private fun checkCountVideoPlay(playState: Int, mediaType: Int) {
        // Fires for old state 0 with media type 0 or 20, or old state 6 with media type 1. For
        // example, old state 0 with type 20 counts, while old state 6 with type 0 does not.
        if (playState == 0 && (mediaType == 0 || mediaType == 20) ||
                playState == 6 && mediaType == 1) {
            val videoUrl = videoPlayModel?.videoUrl
            if (videoUrl.isNullOrEmpty()) {
                return
            }
            countVideoPlayBlock?.invoke()
        }
    }

    fun getEnterViewInfo(): EnterViewInfo {
        return txCloudVideoView.getEnterViewInfo()
    }

    protected fun playWithParams(picUrl: String?, screenOrientationPortrait: Boolean?,
                                 scaleType: KKScaleType?, videoLoopCount: Int, loopScaleType: KKScaleType?) {
        txCloudVideoView.updateThumbView(picUrl,
                screenOrientationPortrait, scaleType, videoLoopCount, loopScaleType)
    }

    fun checkPlayable(url: String?): Boolean {
        return videoPlayerViewContext.videoPlayerPresent.isDirectVideoUrl(url)
    }

    /**
     * 确认播放
     */
    fun confirmPlay(context: Context, isTip: Boolean, topActivityTriggerPage: String,
                    continuePlay: (Boolean) -> Unit) {
        videoPlayerViewContext.videoPlayerPresent.confirmPlay(context, isTip, topActivityTriggerPage, continuePlay)
    }

    protected open fun onPlayFinished() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        videoPlayerViewContext.videoPlayerPresent.onAttach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        videoPlayerViewContext.videoPlayerPresent.onDetach()
    }

    fun currentPlayState(): Int {
        return videoPlayerViewContext.statePresent.currentState
    }

    /**
     * Two paths: when isNetworkPlayable is true, playback toggles right away and the block gets
     * false. Otherwise the present's confirm flow decides, and the block gets whatever start flag
     * that flow passes on after the toggle.
     */
    public fun autoPlayWhenNetIsWifiOrFreeFlowOrIsLocalMedia(topActivityTriggerPage: String,
                                                             isTip: Boolean, block: ((start: Boolean) -> Unit)?) {
        if (isNetworkPlayable()) {
            togglePlayback()
            block?.invoke(false)
            return
        }
        val doPlayBlock: (Boolean) -> Unit = { start ->
            togglePlayback()
            block?.invoke(start)
        }
        videoPlayerViewContext.videoPlayerPresent.confirmPlay(context, isTip, topActivityTriggerPage, doPlayBlock)
    }

    fun isNetworkPlayable(): Boolean {
        return videoPlayerViewContext.videoPlayerPresent.isLocalUri(videoPlayModel?.title)
    }

    /**
     * Picks the control call from the current play state: stopPlay for 0, pausePlay for 5, and
     * releasePlay for any other state.
     */
    fun togglePlayback() {
        when (playState) {
            0 -> {
                playControl.stopPlay()
            }
            5 -> {
                playControl.pausePlay()
            }
            else -> {
                playControl.releasePlay()
            }
        }
    }

    var currentProgress: Int
        set(value) {
            videoPlayerViewContext.screenMode = value
        }
        get() {
            return videoPlayerViewContext.screenMode
        }

    fun getContainerViewChildCount() = container.childCount

    fun setOnDoubleClickListener(listener: ((eventType: Int, event: MotionEvent?) -> Unit)?) {
        mVideoPlayerViewTouchEventHelper?.touchListener = listener
    }

    fun getOnDoubleClickListener(): ((eventType: Int, event: MotionEvent) -> Unit)? {
        return mVideoPlayerViewTouchEventHelper?.touchListener
    }

    /**
     * The container is made clickable so it receives the whole touch sequence; the touch helper
     * decides what to consume, and without a helper nothing is consumed.
     */
    private fun initTouchListener() {
        container.isClickable = true
        container.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return mVideoPlayerViewTouchEventHelper?.handleTouch(container, event) ?: false
            }
        })
    }

    /**
     * 播放位置
     */
    fun getPlayPosition(): Int {
        return currentProgress
    }

    fun seekTo(msec: Int) {
        currentProgress = msec
    }

    var interceptStateChange: Boolean
        set(value) {
            videoPlayerViewContext.isFullScreen = value
        }
        get() {
            return videoPlayerViewContext.isFullScreen
        }

    /**
     * While the model is in full screen, every touch is taken from the child views. Because
     * onTouchEvent then returns false, the gesture is not consumed here and is passed back up to
     * the parent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (videoPlayModel?.fullScreen == true) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (videoPlayModel?.fullScreen == true) {
            return false
        }
        return super.onTouchEvent(event)
    }

    /**
     * Focus in touch mode is needed for the key listener to receive events at all. Each call
     * installs a new listener in place of the previous one.
     */
    private fun setupKeyHandling() {
        isFocusableInTouchMode = true
        requestFocus()
        // Only the key release is considered, so the down event of the back key always passes
        // through.
        setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP &&
                    keyCode == KeyEvent.KEYCODE_BACK &&
                    onBackPressed?.invoke() ?: false) {
                return@OnKeyListener true
            } else {
                return@OnKeyListener false
            }
        })
    }

    /**
     * 设置模型(ui widget model)
     */
    open fun setUIWidgetModel(model: KKVideoUIWidgetModel?) {
        if (model == null) {
            return
        }
        uiWidgetModel = model
        videoPlayerWidgetManager?.bindModel(model)
    }

    /**
     * 设置播放Model
     */
    open fun setVideoPlayViewModel(videoPlayViewModel: VideoPlayModelProtocol) {
        // Read before the model is replaced so the old and new URLs can be compared below.
        val lastVideoUrl = this.videoPlayModel?.videoUrl
        this.videoPlayModel = videoPlayViewModel
        this.currentProgress = videoPlayViewModel.videoType
        txCloudVideoView.setVideoPlayViewModel(videoPlayViewModel)
        videoPlayerViewContext.screenControl?.let {
            it.setAutoRotate(videoPlayViewModel.loop)
            it.setCurrentOrientation(videoPlayViewModel.quality)
        }
        videoPlayerViewContext.videoPlayerPresent.setPlayModel(videoPlayViewModel)
        videoPlayerViewContext.progressPresent.setPlayModel(videoPlayViewModel)
        // The block runs when the URL changes or the new URL is null; for example, setting a model
        // with the same non-null URL twice runs it only the first time. Display mode 1 leaves the
        // screen control disabled.
        if (videoPlayViewModel.videoUrl != lastVideoUrl || videoPlayViewModel.videoUrl == null) {
            videoPlayerViewContext.screenStatePresent.screenState = videoPlayViewModel.displayMode
            if (videoPlayViewModel.displayMode != 1) {
                videoPlayerViewContext.screenControl?.enableScreenControl()
            }
            videoPlayerViewContext.statePresent.requestStateChange(videoPlayViewModel.duration, 0)
        }
        // The token is set through the manager type, not per view, so every call overwrites the
        // value shared by all players.
        AntiTheftChainManager.chainToken = videoPlayViewModel.extraInfo
        applyOutlineModel(videoPlayViewModel.outlineModel)
    }

    fun getVideoPlayViewModel(): VideoPlayModelProtocol? {
        return videoPlayModel
    }

    fun getUIWidgetModel(): KKVideoUIWidgetModel? {
        return uiWidgetModel
    }

    /**
     * Outline clipping needs API 21 or higher; with no model or an older API the view keeps its
     * normal bounds.
     */
    private fun applyOutlineModel(model: VodPlayerViewOutlineModel?) {
        if (model != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipToOutline = true
            model.applyOutline(this)
        }
    }

    /**
     * 加载视频资源正面图
     */
    protected open fun afterOnSetVideoPlayViewModel(model: VideoPlayModelProtocol, count: Int = 0) {
        // A null or empty cover URL skips the thumbnail update entirely. The orientation defaults
        // to portrait when no screen control is set.
        if (model.coverUrl.isNullOrEmpty()) {
            return
        }
        val portrait = videoPlayerViewContext.screenControl?.isPortrait() ?: true
        playWithParams(model.coverUrl, portrait, null, count, null)
    }

    /**
     * 加载视频资源正面图
     */
    protected fun applyVideoModelWithScale(model: VideoPlayModelProtocol, count: Int, scaleType: KKScaleType?) {
        // Unlike afterOnSetVideoPlayViewModel, there is no empty-cover check here. The scale type
        // is passed only as the loop scale type, with the main scale type left null.
        val portrait = videoPlayerViewContext.screenControl?.isPortrait() ?: true
        playWithParams(model.coverUrl, portrait, null, count, scaleType)
    }

    /**
     * 内部播放控制
     */
    private fun getInnerPlayControl(): VideoPlayControl {
        return playControlProxy.getVideoPlayControl()
    }

    /**
     * 对外使用的播放控制
     */
    val playControl: VideoPlayControl
        get() {
            // External callers get the proxy's holder control, and every VideoPlayControl override
            // in this class delegates to it.
            return playControlProxy.getHolderPlayControl()
        }

    val playState: Int
        get() {
            return videoPlayerViewContext.getPlayState()
        }

    val stateFlowReason: Int
        get() {
            return videoPlayerViewContext.getPlayStateValue()
        }

    val screenControl: BaseVideoScreenControl?
        get() = videoPlayerViewContext.screenControl

    val screenOrientationPortrait: Boolean
        get() = videoPlayerViewContext.screenControl?.isPortrait() ?: true

    fun getTouchListenerManagerShowingState(): Boolean {
        // Returns the same touching flag as getShowingState.
        return videoPlayerViewContext.touchListenerManager.touching
    }

    fun setTouchListenerManagerShowingState(state: Boolean) {
        videoPlayerViewContext.touchListenerManager.touching = state
    }

    fun getShowingState(): Boolean {
        return videoPlayerViewContext.touchListenerManager.touching
    }

    var screenState: Int
        get() = videoPlayerViewContext.getScreenState()
        set(value) = updateScreenState(value)

    val screenControlEnabled: Boolean
        get() = videoPlayerViewContext.screenControl?.isEnabled() ?: false

    fun dispatchPlayState(state: Int, mediaType: Int) {
        // Skipped while interceptStateChange is true, so external state pushes are ignored in that
        // mode.
        if (!interceptStateChange) {
            videoPlayerViewContext.videoPlayerPresent.updatePlayState(state, mediaType)
        }
    }

    /**
     * True when the present has no player or the player has no wrapper.
     */
    fun isPlayerReleased() = this.videoPlayerViewContext.videoPlayerPresent.fetchPlayer()?.getPlayerWrapper() == null

    fun isPlaying() = this.playControlProxy.isPlaying()

    fun isPaused() = this.playControlProxy.isPaused()

    fun activatePlayer(): KKAsyncVideoPlayer? {
        return videoPlayerViewContext.videoPlayerPresent.activatePlayer()
    }

    fun restorePlayer(model: PreLoadModel) {
        videoPlayerViewContext.videoPlayerPresent.restorePlayer(model)
    }

    fun bindPlayer(player: KKAsyncVideoPlayer) {
        videoPlayerViewContext.videoPlayerPresent.bindPlayer(player)
    }

    /**
     * Null when no widget manager is set.
     */
    fun getAnimators(type: Int): List<Animator>? {
        return videoPlayerWidgetManager?.getAnimators(type)
    }

    fun getTXCloudVideoWrapperView(): KKVideoView {
        return txCloudVideoView.getTXCloudVideoWrapperView()
    }

    fun setAudioFocusEnabled(enabled: Boolean) {
        audioFocusHelper.setEnabled(enabled)
    }

    /**
     * Requests audio focus for playback with true and gives it up with false.
     */
    fun setAudioFocus(focus: Boolean) {
        if (focus) {
            audioFocusHelper.requestFocus()
        } else {
            audioFocusHelper.abandonFocus()
        }
    }

    /**
     * With true the player goes back to the fetcher's cache on reset, to be reused for the same url.
     */
    fun setCacheEnabled(enabled: Boolean) {
        videoPlayerViewContext.videoPlayerPresent.cacheEnabled = enabled
    }

    /**
     * The audio state the mute buttons show: true while the sound is off.
     */
    fun setVideoScreenControl(screenControl: BaseVideoScreenControl) {
        videoPlayerViewContext.screenControl = screenControl
    }


    /**
     * Final, so subclasses cannot change it; it resets the player exactly like reset.
     */
    final override fun release() {
        playControl.reset()
    }

    override fun pausePlay() {
        playControl.pausePlay()
    }

    override fun resumePlay() {
        playControl.resumePlay()
    }

    override fun reset() {
        playControl.reset()
    }

    override fun stopPlay() {
        playControl.stopPlay()
    }

    /**
     * Ends playback and resets the player.
     */
    open fun stop() {
        // Unlike release, subclasses can override this.
        playControl.reset()
    }

    override fun releasePlay() {
        playControl.releasePlay()
    }

    override fun setSpeed(speed: Float) {
        playControl.setSpeed(speed)
    }

    override fun getSpeed() = playControl.getSpeed()

    open fun setMute(mute: Boolean) {
        videoPlayerViewContext.videoPlayerPresent.isMuted = mute
    }

    open fun isMute() = videoPlayerViewContext.videoPlayerPresent.isMuted

    open fun setLoop(loop: Boolean) {
        videoPlayerViewContext.videoPlayerPresent.config.isLoop = loop
    }

    open fun setStayAtLastFrame(stay: Boolean) {
        // While true, the state-6 handler leaves the present un-reset, so the last frame stays.
        videoPlayerViewContext.videoPlayerPresent.isReportEnabled = stay
    }

    open fun setRenderRotation(rotation: Int) {
        videoPlayerViewContext.videoPlayerPresent.config.renderRotation = rotation
    }

    open fun getRenderRotation() = videoPlayerViewContext.videoPlayerPresent.config.renderRotation

    open fun setRenderMode(mode: Int) {
        videoPlayerViewContext.videoPlayerPresent.config.renderMode = mode
    }

    open fun getRenderMode() = videoPlayerViewContext.videoPlayerPresent.config.renderMode

    fun setRenderFullScreen(isFullScreen: Boolean) {
        videoPlayerViewContext.videoPlayerPresent.isRenderFullScreen = isFullScreen
    }

    /**
     * Also backs the screenState setter; listeners on the screen state present react to the
     * change.
     */
    fun updateScreenState(state: Int) {
        videoPlayerViewContext.screenStatePresent.screenState = state
    }

    /**
     * Does nothing when no screen control is set, like the other screen control delegates below.
     */
    open fun requestScreenOrientation(state: Int) {
        videoPlayerViewContext.screenControl?.setRequestedOrientation(state)
    }

    fun updateLayoutSize() {
        videoPlayerViewContext.screenControl?.updateLayoutSize()
    }

    fun disableScreenControl() {
        videoPlayerViewContext.screenControl?.disableScreenControl()
    }

    fun enableScreenControl() {
        videoPlayerViewContext.screenControl?.enableScreenControl()
    }

    /**
     * Returns null when no screen control is set, whatever context is passed.
     */
    fun getTopActivity(context: Context?): Activity? {
        return videoPlayerViewContext.screenControl?.findActivity(context)
    }

    fun setVideoViewTouchListenerManagerInterceptAnim(intercept: Boolean) {
        videoPlayerViewContext.touchListenerManager.setSuspended(intercept)
    }

    /**
     * 手动切换播放状态
     * @param playState
     * @param progress
     */
    fun requestStateChange(playState: Int, progress: Int) {
        videoPlayerViewContext.statePresent.requestStateChange(playState, progress)
    }

    fun setOnSendDanmuBlock(callback: ((context: Context, danmuText: String) -> Unit)?) {
        videoPlayerViewContext.videoPlayerPresent.barrageCallback = callback
    }

    /**
     * Hook for the widget manager used during construction; null means no widgets until
     * applyConfig provides one.
     */
    open fun createWidgetManager(): VideoPlayerWidgetManager? = null

    fun addVideoSizeChangeListener(listener: VideoSizeChangeListener) {
        videoPlayerViewContext.statePresent.addVideoSizeChangeListener(listener)
    }

    fun addVideoRenderStartListener(listener: VideoRenderStartListener) {
        videoPlayerViewContext.statePresent.addVideoRenderStartListener(listener)
    }

    /**
     * Hook for the touch helper used by the container's touch listener and the double-click
     * accessors; null leaves touches unhandled and makes the double-click listener calls no-ops.
     */
    open fun createTouchHelp(context: Context, videoPlayerViewContext: VideoPlayerViewContext): BaseVideoPlayerViewTouchHelp? {
        return null
    }

    fun getPreLoadModel(): PreLoadModel? {
        return videoPlayerViewContext.videoPlayerPresent.getPreLoadModel()
    }

    fun getTrackValues(): ContentValues? {
        return videoPlayerViewContext.videoPlayerPresent.getBarrageContentValues()
    }

}
