/*
 * Implements IVideoPlayerAction by delegating to a player looked up through KKServiceLoader under
 * a name chosen from the player type. The lookup runs once at construction; if it yields null, the
 * EXO service is tried and an error is logged. Each call then forwards to that player, and with no
 * player held it returns errorCode, false, 0, 1.0f or ALI_VOD instead of throwing. The wrapper
 * also remembers the last render view so that the same EXO texture view is not set twice, and
 * clearReferences drops both held references.
 */
package com.cyvetec.video.player.core.wrapper

import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.video.player.core.KKVideoPlayerManager
import com.cyvetec.video.player.core.KKVideoPlayerType
import com.cyvetec.video.player.core.protocol.IVideoPlayerAction

// 实际的播放器由底层的服务Player提供
class KKVideoPlayerWrapper(private val playerType: KKVideoPlayerType?) : IVideoPlayerAction {

    /**
     * Set once in init and cleared only by clearReferences; it stays null if neither lookup finds
     * a service.
     */
    private var player: IVideoPlayerAction? = null
    private var renderView: KKVideoRenderViewWrapper? = null

    /**
     * Reflects only whether the last setRenderView argument was non-null, even when the EXO check
     * below skips forwarding.
     */
    private var hasRenderView: Boolean = false

    fun isRenderViewAttached(): Boolean {
        return hasRenderView
    }

    /**
     * A null playerType, like any type not listed, takes the else branch and looks up
     * "aliVodVideoPlayer".
     */
    init {
        player = when (playerType) {
            KKVideoPlayerType.EXO -> {
                KKServiceLoader.getServiceByClass(
                    IVideoPlayerAction::class.java,
                    "exoVideoPlayer"
                )
            }
            KKVideoPlayerType.ALI -> {
                KKServiceLoader.getServiceByClass(
                    IVideoPlayerAction::class.java,
                    "aliListVideoPlayer"
                )
            }
            KKVideoPlayerType.ALI_VOD -> {
                KKServiceLoader.getServiceByClass(
                    IVideoPlayerAction::class.java,
                    "aliVodVideoPlayer"
                )
            }
            else -> {
                KKServiceLoader.getServiceByClass(
                    IVideoPlayerAction::class.java,
                    "aliVodVideoPlayer"
                )
            }
        }
        // 普通接口不存在，使用EXO作为兜底
        if (player == null) {
            // When playerType is EXO this repeats the same failed lookup, so player can still end
            // up null.
            player = KKServiceLoader.getServiceByClass(
                IVideoPlayerAction::class.java,
                "exoVideoPlayer"
            )
            LogUtils.errorFormat(
                KKVideoPlayerManager.tag, "播放器服务发现异常，找不到对应播放器实例"
            )
        }
    }


    override fun setLooping(looping: Boolean): Int {
        // With no backing player, int calls return IVideoPlayerAction.errorCode rather than
        // throwing.
        return player?.setLooping(looping) ?: IVideoPlayerAction.errorCode
    }


    override fun getCurrentPosition(): Int {
        return player?.getCurrentPosition() ?: IVideoPlayerAction.errorCode
    }

    override fun setDataSource(url: String): Int {
        return player?.setDataSource(url) ?: IVideoPlayerAction.errorCode
    }

    override fun getIntProperty(url: String): Int {
        return player?.getIntProperty(url) ?: IVideoPlayerAction.errorCode
    }

    override fun getInterceptResult(url: String): Int {
        return player?.getInterceptResult(url) ?: IVideoPlayerAction.errorCode
    }

    override fun seekTo(msec: Int): Int {
        return player?.seekTo(msec) ?: IVideoPlayerAction.errorCode
    }

    override fun setPrefetch(prefetch: Boolean) {
        player?.setPrefetch(prefetch)
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        player?.setAutoPlay(autoPlay)
    }

    /**
     * For EXO, a wrapper whose exoRenderView is the same instance as the stored one returns early,
     * so it is neither stored nor forwarded, even if it is a different wrapper object. A null
     * argument is always stored and forwarded.
     */
    override fun setRenderView(renderView: KKVideoRenderViewWrapper?) {
        hasRenderView = renderView != null
        // 同一个 EXO 渲染视图不重复设置到 player
        if (renderView != null && playerType != null) {
            when (playerType) {
                KKVideoPlayerType.EXO -> {
                    if (renderView.exoRenderView != null && renderView.exoRenderView == this.renderView?.exoRenderView) {
                        return
                    }

                }
                else -> {
                }
            }
        }
        this.renderView = renderView
        player?.setRenderView(renderView)
    }

    override fun stop() {
        player?.stop()
    }

    override fun setPreInit(preInit: Boolean) {
        player?.setPreInit(preInit)
    }

    override fun release() {
        player?.release()
    }

    override fun setSilent(silent: Boolean) {
        player?.setSilent(silent)
    }

    override fun setStartPosition(positionMs: Int) {
        player?.setStartPosition(positionMs)
    }

    override fun setCacheSize(size: Int) {
        player?.setCacheSize(size)
    }

    override fun setPlayerListener(playerListenerWrapper: KKVideoPlayerListenerWrapper?) {
        player?.setPlayerListener(playerListenerWrapper)
    }

    /**
     * These non-int getters fall back to neutral values: false, 0 for buffer and time, and 1.0f
     * speed.
     */
    override fun isPlaying(): Boolean {
        return player?.isPlaying() ?: false
    }

    override fun getBufferPercent(): Int {
        return player?.getBufferPercent() ?: 0
    }

    override fun getDuration(): Long {
        return player?.getDuration() ?: 0
    }

    override fun getBufferedPosition(): Long {
        return player?.getBufferedPosition() ?: 0
    }

    override fun getSpeed(): Float {
        return player?.getSpeed() ?: 1.0f
    }

    override fun onIntercepted(url: String) {
        player?.onIntercepted(url)
    }

    override fun isPrepared(): Boolean {
        return player?.isPrepared() ?: false
    }

    override fun isBuffering(): Boolean {
        return player?.isBuffering() ?: false
    }

    override fun isCompleted(): Boolean {
        return player?.isCompleted() ?: false
    }

    /**
     * The ALI_VOD fallback matches the service name that init uses for unlisted types.
     */
    override fun getPlayerType(): KKVideoPlayerType {
        return player?.getPlayerType() ?: KKVideoPlayerType.ALI_VOD
    }

    override fun setVolume(volume: Float): Boolean {
        return player?.setVolume(volume) ?: false
    }

    override fun prepare() {
        player?.prepare()
    }

    override fun start() {
        player?.start()
    }

    override fun removePlayerListener(innerPlayerListenerWrapper: KKVideoPlayerListenerWrapper) {
        player?.removePlayerListener(innerPlayerListenerWrapper)
    }

    override fun setMute(isMute: Boolean?) {
        player?.setMute(isMute)
    }

    /**
     * release is not called here; afterwards int calls return errorCode and the rest return
     * fallbacks or do nothing.
     */
    fun clearReferences() {
        this.player = null
        this.renderView = null
    }
}
