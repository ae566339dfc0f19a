package com.cyvetec.video.player.present

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.video.player.commonui.TransitionTxVodPlayer
import com.cyvetec.video.player.core.KKAsyncVideoPlayer
import com.cyvetec.video.player.core.intercept.MediaInterceptor
import com.cyvetec.video.player.core.protocol.KKVideoPlayerListener
import com.cyvetec.video.player.help.AudioFocusHelper
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.monitor.VideoFullPathMonitorPresent
import com.cyvetec.video.player.monitor.model.PlayFlowModel
import com.cyvetec.video.player.plugin.PluginManager
import com.cyvetec.video.player.prefetch.KKVideoPlayerFetcher
import com.cyvetec.video.player.prefetch.PreLoadModel
import com.cyvetec.video.player.protocol.VideoPlayControl
import com.cyvetec.video.player.view.VodPlayerViewOutlineModel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Binds a [KKAsyncVideoPlayer] from [KKVideoPlayerFetcher] to the player view: plays the model's
 * url into the view's render surface, hands the player's events to the added listeners and keeps
 * the play settings (mute, loop, render mode) that are applied to each bound player.
 */
open class VideoPlayerPresent(
        private val txCloudVideoView: TransitionTxVodPlayer,
        private val audioFocusHelper: AudioFocusHelper,
        val playStatePresent: VideoPlayStatePresent,
        progressPresent: VideoPlayProgressPresent,
        speedPresent: VideoPlaySpeedPresent,
        private val container: FrameLayout
) : VideoPlayControl {

    /**
     * Settings that outlive any one player. isLoop is copied from each model and applied in
     * bindPlayer.
     */
    class PlayConfig {
        var isLoop: Boolean = false
        var renderRotation: Int = 0
        var renderMode: Int = 0
    }

    val config = PlayConfig()

    val pluginManager = PluginManager(playStatePresent, progressPresent, speedPresent)

    /**
     * Applied to the bound player at once, and again to every player bound later.
     */
    var interceptor: MediaInterceptor? = null
        set(value) {
            field = value
            player?.setInterceptor(value)
        }

    var playConfirmHandler: ((isTip: Boolean, continuePlay: (Boolean) -> Unit,
                              topActivityTriggerPage: String) -> Unit)? = null

    var monitorPresent: VideoFullPathMonitorPresent? = null

    /**
     * When true, the end of playback leaves the player bound (the last frame stays).
     */
    var isReportEnabled: Boolean = false

    /**
     * Muted by default. Like the interceptor, the value goes to the current player now and to each
     * player bound later.
     */
    var isMuted: Boolean = true
        set(value) {
            field = value
            player?.setMuted(value)
        }

    var isRenderFullScreen: Boolean = false

    /**
     * When true, reset hands the player back to the fetcher's cache for reuse; otherwise it is
     * released.
     */
    var cacheEnabled: Boolean = true

    var barrageCallback: ((context: Context, danmuText: String) -> Unit)? = null

    var playerKey: String? = null

    private var monitorEnabled = false

    private var model: VideoPlayModelProtocol? = null

    private var player: KKAsyncVideoPlayer? = null

    /**
     * Copy-on-write lets listeners be added while a dispatch loop is iterating, without a
     * ConcurrentModificationException.
     */
    private val playerListeners = CopyOnWriteArrayList<KKVideoPlayerListener>()

    /**
     * This is the only listener set on a player. It fans each event out, so players never hold the
     * outside listeners.
     */
    private val dispatchListener = object : KKVideoPlayerListener {
        override fun onPlayEvent(player: KKAsyncVideoPlayer?, event: Int, bundle: Bundle?) {
            for (listener in playerListeners) {
                listener.onPlayEvent(player, event, bundle)
            }
        }

        override fun onBundleEvent(player: KKAsyncVideoPlayer?, bundle: Bundle?) {
            for (listener in playerListeners) {
                listener.onBundleEvent(player, bundle)
            }
        }
    }

    val playModel: VideoPlayModelProtocol?
        get() = model

    val isLoopPlay: Boolean
        get() = config.isLoop

    val outlineModel: VodPlayerViewOutlineModel?
        get() = model?.outlineModel

    val playerPosition: Long
        get() = currentPosition().toLong()

    val playerDuration: Long
        get() = player?.getPlayerWrapper()?.getDuration() ?: 0L

    fun setPlayModel(model: VideoPlayModelProtocol) {
        this.model = model
        // A bound player gets the new loop flag only on its next bindPlayer.
        config.isLoop = model.loop
    }

    fun setMonitorEnabled(enabled: Boolean) {
        monitorEnabled = enabled
    }

    fun isMonitorEnabled() = monitorEnabled

    fun addPlayerListener(listener: KKVideoPlayerListener) {
        // A duplicate is ignored, so each listener gets each event once.
        if (!playerListeners.contains(listener)) {
            playerListeners.add(listener)
        }
    }

    fun currentPosition(): Int {
        val position = player?.getPlayerWrapper()?.getCurrentPosition() ?: 0
        // A negative position is reported as 0.
        return if (position < 0) 0 else position
    }

    val currentProgress: Int
        get() = currentPosition()

    fun currentFlowModel(): PlayFlowModel? = player?.getPlayFlowModel()

    fun getPlayerType() = player?.getPlayerType()

    /**
     * A url the player can open as it is: a local file or content uri, or an http(s) address.
     */
    fun isDirectVideoUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        return isLocalUri(url) || url.startsWith("http://") || url.startsWith("https://")
    }

    fun isLocalUri(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val scheme = Uri.parse(url).scheme
        // A url without a scheme, such as "/sdcard/a.mp4", counts as local.
        return scheme == null || scheme == "file" || scheme == "content" || scheme == "asset"
    }

    /**
     * Plays at once on a non-mobile network; on mobile data the confirm handler decides, and
     * without one playback goes on.
     */
    fun confirmPlay(context: Context, isTip: Boolean, topActivityTriggerPage: String, continuePlay: (Boolean) -> Unit) {
        val handler = playConfirmHandler
        // With no handler, playback goes on even on mobile data. A handler must call continuePlay
        // itself.
        if (handler == null || !NetworkUtil.isMobile()) {
            continuePlay(true)
            return
        }
        handler.invoke(isTip, continuePlay, topActivityTriggerPage)
    }

    fun updatePlayState(state: Int, mediaType: Int) {
        playStatePresent.action = mediaType
        playStatePresent.requestStateChange(state, playStatePresent.flowReason)
    }

    fun onAttach() {
        pluginManager.attachPluginView(container, PLUGIN_BARRAGE)
    }

    fun onDetach() {
        audioFocusHelper.abandonFocus()
    }

    fun setOutlineModel(outlineModel: VodPlayerViewOutlineModel?) {
        outlineModel?.applyOutline(txCloudVideoView)
    }

    fun fetchPlayer(): KKAsyncVideoPlayer? = player

    /**
     * The bound player, or one taken from [KKVideoPlayerFetcher] for the current model and bound.
     */
    fun activatePlayer(): KKAsyncVideoPlayer? {
        // The bound player is reused, so repeated calls do not take more players from the fetcher.
        player?.let {
            return it
        }
        // Without a model or a title, no player is taken.
        val preLoadModel = getPreLoadModel() ?: return null
        bindPlayer(KKVideoPlayerFetcher.obtainPlayer(preLoadModel))
        return player
    }

    /**
     * Everything this present holds is pushed to the new player, so it plays with the current
     * settings.
     */
    fun bindPlayer(player: KKAsyncVideoPlayer) {
        this.player = player
        player.setPresent(this)
        player.setPlugin(pluginManager)
        player.setPlayerListener(dispatchListener)
        player.setInterceptor(interceptor)
        player.setMuted(isMuted)
        player.setLooping(config.isLoop)
    }

    /**
     * Hands the bound player back to the fetcher's cache under [model] and unbinds it.
     */
    fun restorePlayer(model: PreLoadModel) {
        val current = player ?: return
        // Present and listener are detached before recycling, so a cached player's events no
        // longer reach this view.
        current.setPresent(null)
        current.setPlayerListener(null)
        KKVideoPlayerFetcher.recyclePlayer(model, current)
        player = null
    }

    /**
     * For a player the cache has evicted: records its end when monitoring, moves the state back to
     * idle and forgets the player.
     */
    fun releaseWithReport() {
        if (monitorEnabled) {
            monitorPresent?.flowModels?.add(PlayFlowModel().apply {
                action = "destroy"
                actionTs = System.currentTimeMillis()
                currentProgress = this@VideoPlayerPresent.currentProgress
            })
        }
        // Moves to state 0, the idle state that stopPlay starts from.
        playStatePresent.action = 5
        playStatePresent.requestStateChange(0, 1)
        // The player is only forgotten here; it is neither released nor recycled.
        player = null
    }

    fun getPreLoadModel(): PreLoadModel? {
        val current = model ?: return null
        // The title is the play url here and in startPlay; without it there is nothing to preload.
        val url = current.title
        if (url.isNullOrEmpty()) {
            return null
        }
        // videoUrl, when set, takes the first argument's place over the title.
        return PreLoadModel(current.videoUrl ?: url, url, null, bizPlayerType = current.playerType,
                businessType = current.videoType)
    }

    fun getBarrageContentValues(): ContentValues? {
        return pluginManager.getPlugin(PLUGIN_BARRAGE)?.getTrackValues()
    }

    private fun startPlay() {
        val url = model?.title
        if (url.isNullOrEmpty()) {
            return
        }
        // The render view is attached and handed to the player before playback starts.
        val current = activatePlayer() ?: return
        txCloudVideoView.attachRenderView()
        current.setRenderView(txCloudVideoView.getTXCloudVideoWrapperView())
        audioFocusHelper.requestFocus()
        playStatePresent.requestStateChange(1, 0)
        // playNow is called only from the start callback.
        current.startVideoWithCallback(url, model?.playerType) {
            current.playNow(url)
        }
    }

    /**
     * From the idle state (0) this starts the model's video; otherwise it stops the player.
     */
    override fun stopPlay() {
        if (playStatePresent.currentState == 0) {
            startPlay()
        } else {
            player?.stop()
        }
    }

    override fun pausePlay() {
        player?.pause()
    }

    override fun resumePlay() {
        // Focus is requested again because onDetach and reset abandon it.
        audioFocusHelper.requestFocus()
        player?.resume()
    }

    override fun releasePlay() {
        player?.release()
    }

    override fun reset() {
        player?.let {
            it.reset()
            // Without caching, the player is released and dropped, and the fetcher never gets it
            // back.
            if (!cacheEnabled) {
                it.release()
                player = null
                return@let
            }
            // With caching, the player goes back only if a preload model can be built; otherwise
            // it stays bound after the reset.
            getPreLoadModel()?.let { preLoadModel ->
                restorePlayer(preLoadModel)
            }
        }
        audioFocusHelper.abandonFocus()
    }

    override fun setSpeed(speed: Float) {
        player?.setSpeed(speed)
    }

    /**
     * Speed is 1.0 when no player is bound.
     */
    override fun getSpeed(): Float = player?.getSpeed() ?: 1.0f

    companion object {
        const val PLUGIN_BARRAGE = "video_play_barrage"
    }
}
