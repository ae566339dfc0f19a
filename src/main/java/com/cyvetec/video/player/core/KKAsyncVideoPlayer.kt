/*
 * Wraps one KKVideoPlayerWrapper behind an integer state machine that runs from not-initialised
 * through inited, intered, prepared and ready-to-play to finish. prefetchWithCallback or
 * startVideoWithCallback create the wrapper on a ThreadPoolUtils worker and hand it to the queued
 * callbacks. prefetchVideo then prepares it, and play, playNow or resumeOnPrefetchComplete start
 * it. While pendingResume is true, wrapper events reaching innerListener drive onPlayEvent, which
 * advances the state and fires urlCallback or wrapperCallback; otherwise they go straight to
 * playerListener. Calls that touch the wrapper use safe calls, so they are skipped while no
 * wrapper exists.
 */
package com.cyvetec.video.player.core

import android.os.Bundle
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.video.player.core.aop.RequestAudioFocusAop
import com.cyvetec.video.player.core.intercept.DynamicProxyHandler
import com.cyvetec.video.player.core.intercept.MediaInterceptor
import com.cyvetec.video.player.core.protocol.KKVideoPlayEvent
import com.cyvetec.video.player.core.protocol.KKVideoPlayerListener
import com.cyvetec.video.player.core.protocol.KKVideoRenderEvent
import com.cyvetec.video.player.core.wrapper.KKVideoPlayerListenerWrapper
import com.cyvetec.video.player.core.wrapper.KKVideoPlayerWrapper
import com.cyvetec.video.player.core.wrapper.KKVideoRenderViewWrapper
import com.cyvetec.video.player.monitor.model.PlayFlowModel
import com.cyvetec.video.player.plugin.IVideoPlayerPlugin
import com.cyvetec.video.player.present.VideoPlayerPresent
import com.cyvetec.video.player.protocol.VideoInterceptorInterface

class KKAsyncVideoPlayer {
    private var playerListener: KKVideoPlayerListener? = null
    /**
     * Callbacks waiting for the wrapper to be created; contains() keeps one entry per equal
     * callback, and they are removed once invoked or through setPrefetchCallback.
     */
    private var prefetchCallbacks = mutableListOf<(KKVideoPlayerWrapper?) -> Unit>()

    private val config = KKAsyncPlayerConfig()
    fun getPlayFlowModel(): PlayFlowModel? = playFlowModel

    private var playFlowModel: PlayFlowModel? = null

    /**
     * The URL of the last prefetch or play call; later steps such as startPlayback, the intercept
     * calls and urlCallback read this field rather than taking a URL argument.
     */
    private var url: String = ""

    private var present: VideoPlayerPresent? = null
    fun getPresent() = present

    fun setPresent(present: VideoPlayerPresent?) {
        this.present = present
    }

    private var plugin: IVideoPlayerPlugin? = null
    fun getPlugin() = plugin

    fun setPlugin(plugin: IVideoPlayerPlugin?) {
        this.plugin = plugin
    }

    private var autoPlay = false
    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        playerWrapper?.setAutoPlay(autoPlay)
    }

    private var interceptor: MediaInterceptor? = null

    fun setInterceptor(interceptor: MediaInterceptor?) {
        this.interceptor = interceptor
    }

    /**
     * Compared with < and >=, so the numeric order of the PLAYER_STATE constants is part of the
     * logic.
     */
    private var state = PLAYER_STATE_NOT_INTERIT

    var renderViewWrapper: KKVideoRenderViewWrapper? = null

    private var playerWrapper: KKVideoPlayerWrapper? = null

    /**
     * Selects where innerListener sends events: true routes them into onPlayEvent, false forwards
     * them to playerListener. Set by prefetchWithoutPreload, cleared by play, playNow and
     * resumeOnPrefetchComplete.
     */
    private var pendingResume = false

    private var wrapperCallback: ((KKVideoPlayerWrapper?) -> Unit)? = null
    private var urlCallback: ((String) -> Unit)? = null

    fun setUrlCallback(urlCallback: ((String) -> Unit)?) {
        this.urlCallback = urlCallback
    }

    private var stateCallback: (() -> Unit)? = null

    fun setPlayerListener(playerListener: KKVideoPlayerListener?) {
        this.playerListener = playerListener
    }

    /**
     * The listener attached to every wrapper this class creates or re-attaches. While a prefetch
     * is pending, playerListener receives no events at all.
     */
    private val innerListener = object : KKVideoPlayerListenerWrapper() {
        override fun onPlayerEvent(event: Int, eventInfo: Bundle) {
            with(this@KKAsyncVideoPlayer) {
                if (pendingResume) {
                    onPlayEvent(event, eventInfo)
                } else {
                    playerListener?.onPlayEvent(this, event, eventInfo)
                }
            }
        }

        override fun onNetStatus(eventInfo: Bundle) {
            with(this@KKAsyncVideoPlayer) {
                if (pendingResume) {
                    onBundleEvent(eventInfo)
                } else {
                    playerListener?.onBundleEvent(this, eventInfo)
                }
            }
        }
    }

    fun getInnerListener(): KKVideoPlayerListenerWrapper = innerListener

    private fun onBundleEvent(eventInfo: Bundle?) {
        if (state == PLAYER_STATE_PREPARED) return
    }

    /**
     * Advances the state only while it is PREPARED. A progress event moves it to FINISH and
     * reports the URL; a start event moves it to READY_TO_PLAY and hands the wrapper to
     * wrapperCallback.
     */
    private fun onPlayEvent(event: Int, eventInfo: Bundle?) {
        if (state < PLAYER_STATE_PREPARED) {
            LogUtils.d(
                KKVideoPlayerManager.tag,
                "method onPlayEvent, mState $state 状态不对，调用stopPlay方法 $url"
            )
            playerWrapper?.setLooping(true)
            return
        }

        // Any state other than PREPARED stops here, so the state checks below always pass once
        // this line is reached.
        if (isNotPreloading(state)) return

        if (event == KKVideoPlayEvent.eventProgress) {
            if (state == PLAYER_STATE_PREPARED) {
                state = PLAYER_STATE_FINISH
                urlCallback?.invoke(url)
            }
        } else if(event == KKVideoPlayEvent.eventStart) {
            if (state == PLAYER_STATE_PREPARED) {
                LogUtils.d(KKVideoPlayerManager.tag, "PLAY_EVT_READY_TO_PLAY, change to readyToPlay $url")
                state = PLAYER_STATE_READY_TO_PLAY
                invokeWrapperCallback(wrapperCallback)
            }
        }
    }

    /**
     * Runs on a pool thread, so the wrapper is not ready when this returns. Work that needs it
     * belongs in onPrefetchComplete.
     */
    fun prefetchWithCallback(prefetchUrl: String, type: KKVideoPlayerType?, onPrefetchComplete: ((KKVideoPlayerWrapper?) -> Unit)?) {
        ThreadPoolUtils.execute {
            // First call: queue the callback, store the URL, build the wrapper and move the state
            // from INITED to INTERED. Then drain every queued callback, including ones queued
            // earlier, passing the new wrapper.
            if (playerWrapper == null) {
                onPrefetchComplete?.let {
                    if (!prefetchCallbacks.contains(it)) {
                        prefetchCallbacks.add(it)
                    }
                }
                this.url = prefetchUrl
                state = PLAYER_STATE_INITED
                playerWrapper = createPlayerWrapper(type)
                playerWrapper?.setPlayerListener(innerListener)
                state = PLAYER_STATE_INTERED
                CollectionUtils.copyToArrayList(prefetchCallbacks).forEach { callback ->
                    callback?.invoke(playerWrapper)
                    prefetchCallbacks.remove(callback)
                }
            } else {
                playerWrapper?.setPlayerListener(innerListener)
                onPrefetchComplete?.invoke(playerWrapper)
            }
        }
    }

    /**
     * Same flow as prefetchWithCallback, except that null entries in the queue are skipped rather
     * than invoked through a safe call.
     */
    fun startVideoWithCallback(startVideoUrl: String, type: KKVideoPlayerType?, onPrefetchComplete: ((KKVideoPlayerWrapper?) -> Unit)?) {
        ThreadPoolUtils.execute {
            if (playerWrapper == null) {
                onPrefetchComplete?.let {
                    if (!prefetchCallbacks.contains(it)) {
                        prefetchCallbacks.add(it)
                    }
                }
                state = PLAYER_STATE_INITED
                this.url = startVideoUrl
                playerWrapper = createPlayerWrapper(type)
                playerWrapper?.setPlayerListener(innerListener)
                state = PLAYER_STATE_INTERED
                CollectionUtils.copyToArrayList(prefetchCallbacks).forEach { callback ->
                    if (callback != null) {
                        callback.invoke(playerWrapper)
                        prefetchCallbacks.remove(callback)
                    }
                }
            } else {
                playerWrapper?.setPlayerListener(innerListener)
                onPrefetchComplete?.invoke(playerWrapper)
            }
        }
    }

    fun resume() {
        playerWrapper?.setLooping(true)
    }

    fun pause() {
        playerWrapper?.start()
    }

    /**
     * Clears config and every stored callback and listener. The wrapper, state, url,
     * pendingResume, interceptor, plugin and present are kept.
     */
    fun reset() {
        config.reset()
        urlCallback = null
        playerListener = null
        prefetchCallbacks.clear()
        wrapperCallback = null
        completeCallback = null
        stateCallback = null
    }

    /**
     * 播放器可以播放时，回调当前的KKVideoPlayerWrapper
     */
    fun setWrapperCallback(wrapperCallback: ((KKVideoPlayerWrapper?) -> Unit)?) {
        this.wrapperCallback = wrapperCallback
    }

    /**
     * 播放器已准备好或可以播放时，设置后立即回调
     */
    fun setStateCallback(stateCallback: (() -> Unit)?) {
        // The callback is stored in every branch but invoked at once only in PREPARED or
        // READY_TO_PLAY. Example: state 2 only stores it, state 4 stores and runs it, and state 5
        // (finish) only stores it.
        if (state < PLAYER_STATE_PREPARED) {
            this.stateCallback = stateCallback
            return
        }
        if (state == PLAYER_STATE_PREPARED ||
            state == PLAYER_STATE_READY_TO_PLAY
        ) {
            this.stateCallback = stateCallback
            stateCallback?.invoke()
            return
        }
        this.stateCallback = stateCallback
    }

    private var completeCallback: (() -> Unit)? = null
    fun setCompleteCallback(completeCallback: (() -> Unit)?) {
        this.completeCallback = completeCallback
    }

    /**
     * 预加载完成后，准备开始播放
     */
    fun resumeOnPrefetchComplete() {
        LogUtils.i(
            KKVideoPlayerManager.tag,
            "startPlayOnPrefetchComplete 预加载完成后，调用播放逻辑；有可能会失败，失败后直接播放: $url"
        )
        // Pushes the saved settings for the current URL onto the wrapper. pendingResume is cleared
        // next, so later events reach playerListener instead of the state machine.
        config.applyToVodPlayer(playerWrapper, url)
        pendingResume = false

        LogUtils.i(KKVideoPlayerManager.tag, "resumeSDKInner: $url")
        startPlayback()
    }

    /**
     * Does nothing unless both the callback and a wrapper are present.
     */
    private fun invokeWrapperCallback(innerCallback: ((KKVideoPlayerWrapper?) -> Unit)?) {
        if (innerCallback != null && playerWrapper != null) {
            innerCallback.invoke(playerWrapper)
        }
    }

    fun rollbackState() {
        // Caps the state at INTERED so the wrapper can go through prepare again. Example: FINISH
        // (5) becomes 2, while INITED (1) stays 1.
        if (state > PLAYER_STATE_INTERED) {
            state = PLAYER_STATE_INTERED
        }
    }

    fun isReadyToPlay(): Boolean = state == PLAYER_STATE_READY_TO_PLAY

    /**
     * 设置播放速度
     */
    fun setSpeed(value: Float) {
        playerWrapper?.setVolume(value)
    }

    fun getSpeed(): Float {
        // Falls back to 1.0f when no wrapper exists.
        return playerWrapper?.getSpeed() ?: 1.0f
    }

    fun startPlay() {
        playUrl()
    }

    private fun playUrl() {
        RequestAudioFocusAop.setIntercepted(config.getMute())
        playerWrapper?.setDataSource(url)
    }

    /**
     * Sets the audio-focus intercept flag from the mute setting, then wraps the wrapper in a
     * dynamic proxy built with interceptor and asks it for getInterceptResult on the current URL.
     */
    private fun interceptStart() {
        playerWrapper?.run {
            RequestAudioFocusAop.setIntercepted(config.getMute())
            val interceptInterface =
                DynamicProxyHandler.createProxy(this, interceptor) as VideoInterceptorInterface
            interceptInterface.getInterceptResult(url)
        }
    }

    /**
     * Same proxy setup as interceptStart, but calls onIntercepted on the current URL.
     */
    private fun interceptPrefetch() {
        playerWrapper?.run {
            RequestAudioFocusAop.setIntercepted(config.getMute())
            val interceptInterface =
                DynamicProxyHandler.createProxy(this, interceptor) as VideoInterceptorInterface
            interceptInterface.onIntercepted(url)
        }
    }

    private fun startPlayback() {
        RequestAudioFocusAop.setIntercepted(config.getMute())
        playerWrapper?.getIntProperty(this.url)
    }

    fun prefetchVideo(videoUrl: String) {
        // Requires an existing wrapper whose isPrepared() is true; with no wrapper this returns
        // early.
        if (!canPrefetch()) {
            LogUtils.i(KKVideoPlayerManager.tag, "not support prefetch: $url")
            return
        }

        // Only this branch records a PlayFlowModel: action "prefetch", the current time and
        // progress 0, readable later through getPlayFlowModel.
        if (isPreloadEnabled()) {
            prefetchWithPreload(videoUrl)
            val flowModel = PlayFlowModel().apply {
                action = "prefetch"
                actionTs = System.currentTimeMillis()
                currentProgress = 0
            }
            playFlowModel = flowModel
        } else {
            prefetchWithoutPreload(videoUrl)
        }
    }

    /**
     * 开启预加载情况下
     */
    private fun prefetchWithPreload(prefetchUrl: String) {
        // Only stores the URL and runs the prefetch interception. It does not change state or
        // pendingResume.
        this.url = prefetchUrl
        LogUtils.i(
            KKVideoPlayerManager.tag,
            "prefetch on SDK enable preload $prefetchUrl"
        )
        interceptPrefetch()
    }

    /**
     * 关闭预加载情况下
     */
    private fun prefetchWithoutPreload(prefetchUrl: String) {
        // A second prefetch after the state has reached PREPARED changes nothing.
        if (state >= PLAYER_STATE_PREPARED) {
            return
        }
        this.url = prefetchUrl
        LogUtils.i(
            KKVideoPlayerManager.tag,
            "prefetch on SDK disable preload $prefetchUrl"
        )

        playerWrapper?.let {
            if (it.isRenderViewAttached()) {
                it.setRenderView(renderViewWrapper)
                it.setLooping(true)
                LogUtils.i(KKVideoPlayerManager.tag, "method prefetch, reset vodPlayer: $url")
            }
        }

        // prepare完成
        state = PLAYER_STATE_PREPARED
        stateCallback?.invoke()

        // From here on, wrapper events go to onPlayEvent until a play or resume call clears this
        // flag.
        pendingResume = true
        playerWrapper?.setPrefetch(false)

        interceptPrefetch()
    }

    /**
     * Dequeues a callback so that a later wrapper creation will not invoke it.
     */
    fun setPrefetchCallback(onPrefetchComplete: (KKVideoPlayerWrapper?) -> Unit) {
        prefetchCallbacks.remove(onPrefetchComplete)
    }

    private fun createPlayerWrapper(type: KKVideoPlayerType?): KKVideoPlayerWrapper? {
        // The apply block always yields a new wrapper, so the result is never null despite the
        // nullable return type.
        return KKVideoPlayerWrapper(type).apply {
           this.stop()
            setStartPosition(KKVideoRenderEvent.renderResume)
            this.setCacheSize(KKVideoRenderEvent.renderStop)
        }
    }

    fun getPlayerType() = playerWrapper?.getPlayerType()

    fun getPlayerWrapper() = playerWrapper

    fun setVolume(volume: Int) {
        config.setRenderMode(volume)
        playerWrapper?.setStartPosition(volume)
    }

    fun setSpeedLevel(speedLevel: Int) {
        config.setRenderRotation(speedLevel)
        playerWrapper?.setCacheSize(speedLevel)
    }

    fun seekTo(position: Int) {
        LogUtils.i(KKVideoPlayerManager.tag, "seek to $position $url")
        // The position is stored in config as well as sent to any current wrapper.
        config.setProgress(position)
        playerWrapper?.seekTo(position)
    }

    fun setRenderView(kkVideoRenderViewWrapper: KKVideoRenderViewWrapper) {
        config.setRenderViewWrapper(kkVideoRenderViewWrapper)
    }

    fun isCompleted(): Boolean {
        return state == PLAYER_STATE_FINISH
    }

    fun getPosition(): Long {
        return 0L
    }

    /**
     * Leaves the state unchanged and calls setPrefetch(true). Compare playNow, which forces
     * READY_TO_PLAY and leaves the prefetch flag alone.
     */
    fun play(videoUrl: String) {
        this.url = videoUrl
        pendingResume = false
        config.applyToVodPlayer(playerWrapper, videoUrl)
        playerWrapper?.setPrefetch(true)
        stateCallback?.invoke()
        interceptStart()
    }

    fun playNow(videoUrl: String) {
        // Forcing READY_TO_PLAY makes isReadyToPlay true and makes a later setStateCallback fire
        // at once.
        state = PLAYER_STATE_READY_TO_PLAY
        this.url = videoUrl
        pendingResume = false
        config.applyToVodPlayer(playerWrapper, videoUrl)
        stateCallback?.invoke()
        interceptStart()
    }

    fun canPrefetch(): Boolean {
        return playerWrapper?.isPrepared() ?: false
    }

    fun isPreloadEnabled(): Boolean {
        return playerWrapper?.isCompleted() ?: false
    }

    fun isVideoPlaying(): Boolean {
        return playerWrapper?.isBuffering() ?: false
    }

    /**
     * After this, the next prefetchWithCallback or startVideoWithCallback builds a fresh wrapper.
     * The state value is not reset here.
     */
    fun release() {
        playerWrapper?.clearReferences()
        playerWrapper = null
    }

    fun stop() {
        playerWrapper?.prepare()
    }

    fun removeInnerListenerWrapper(innerPlayerListenerWrapper: KKVideoPlayerListenerWrapper) {
        playerWrapper?.removePlayerListener(innerPlayerListenerWrapper)
    }

    fun setMuted(isMuted: Boolean) {
        config.setMute(isMuted)
        playerWrapper?.setMute(isMuted)
    }

    fun setLooping(looping: Boolean) {
        config.setLoop(looping)
        playerWrapper?.setSilent(looping)
    }

    /**
     * True for every state except PREPARED.
     */
    private fun isNotPreloading(state: Int): Boolean = state != PLAYER_STATE_PREPARED

    companion object {
        /**
         * Ordered lifecycle values 0 to 5. Reordering them changes every < and >= test in the
         * class.
         */
        private const val PLAYER_STATE_NOT_INTERIT = 0
        private const val PLAYER_STATE_INITED = 1
        private const val PLAYER_STATE_INTERED = 2
        private const val PLAYER_STATE_PREPARED = 3
        private const val PLAYER_STATE_READY_TO_PLAY = 4
        private const val PLAYER_STATE_FINISH = 5
    }
}
