/*
 * Defines the operations each player backend offers callers: data source, preparation and playback
 * control, position and buffer queries, volume, looping, listeners and rendering. It extends IKeep
 * and VideoInterceptorInterface, so implementations take on those as well.
 */
package com.cyvetec.video.player.core.protocol

import com.cyvetec.library.base.proguard.IKeep
import com.cyvetec.video.player.core.KKVideoPlayerType
import com.cyvetec.video.player.core.wrapper.KKVideoPlayerListenerWrapper
import com.cyvetec.video.player.core.wrapper.KKVideoRenderViewWrapper
import com.cyvetec.video.player.protocol.VideoInterceptorInterface

interface IVideoPlayerAction: IKeep, VideoInterceptorInterface {

    fun getPlayerType(): KKVideoPlayerType

    /**
     * setDataSource, seekTo and setLooping return an Int status rather than Unit.
     */
    fun setDataSource(url: String): Int

    fun seekTo(millSecond: Int): Int

    /**
     * Position is an Int, while duration and buffered position are Long, so callers that mix them
     * must widen.
     */
    fun getCurrentPosition(): Int

    fun getDuration(): Long

    fun getIntProperty(type: String): Int

    fun setPreInit(preInit: Boolean)

    fun setSilent(silent: Boolean)

    fun setPrefetch(prefetch: Boolean)

    fun getSpeed(): Float

    fun getBufferedPosition(): Long

    fun isPrepared(): Boolean

    fun setLooping(looping: Boolean): Int

    fun setAutoPlay(autoPlay: Boolean)

    fun isCompleted(): Boolean

    fun isBuffering(): Boolean

    fun setVolume(volume: Float): Boolean

    fun setMute(isMute: Boolean?)

    fun release()

    fun start()

    fun isPlaying(): Boolean

    fun getBufferPercent(): Int

    fun setRenderView(renderView: KKVideoRenderViewWrapper?)

    fun prepare()

    fun stop()

    fun setPlayerListener(listener: KKVideoPlayerListenerWrapper?)

    fun removePlayerListener(listener: KKVideoPlayerListenerWrapper)

    fun setCacheSize(size: Int)

    fun setStartPosition(position: Int)

    companion object {
        // Shared constant -2020, readable as IVideoPlayerAction.errorCode.
        val errorCode: Int = -2020

    }
}
