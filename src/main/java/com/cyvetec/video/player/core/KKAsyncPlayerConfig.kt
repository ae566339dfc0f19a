/*
 * Caches player settings and applies them to a KKVideoPlayerWrapper in one call to
 * applyToVodPlayer. Setters only record values. applyToVodPlayer forwards the stored fields to the
 * wrapper, seeks once when a positive progress is pending and then clears it, and sets mute last.
 * reset restores defaults. equals and hashCode cover all six fields, so caches holding the same
 * values compare equal.
 */
package com.cyvetec.video.player.core

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.video.player.core.protocol.KKVideoRenderEvent
import com.cyvetec.video.player.core.wrapper.KKVideoPlayerWrapper
import com.cyvetec.video.player.core.wrapper.KKVideoRenderViewWrapper

/**
 * 缓存的播放器配置，通过 applyToVodPlayer 应用到播放器
 */
internal class KKAsyncPlayerConfig(
    private var renderMode: Int = KKVideoRenderEvent.renderStart,
    private var renderRotation: Int = KKVideoRenderEvent.renderStop,
    private var loop: Boolean = false,
    private var progress: Int = -1,
    private var mute: Boolean = true,
    private var renderViewWrapper: KKVideoRenderViewWrapper? = null
) {

    fun setRenderMode(renderMode: Int) {
        this.renderMode = renderMode
    }

    fun setRenderRotation(renderRotation: Int) {
        this.renderRotation = renderRotation
    }

    fun setLoop(loop: Boolean) {
        this.loop = loop
    }

    fun setProgress(progress: Int) {
        this.progress = progress
    }

    fun setMute(mute: Boolean) {
        this.mute = mute
    }

    fun getMute(): Boolean {
        return mute
    }

    fun setRenderViewWrapper(renderViewWrapper: KKVideoRenderViewWrapper?) {
        this.renderViewWrapper = renderViewWrapper
    }

    /**
     * With a null wrapper every wrapper call is skipped, yet a pending progress is still cleared
     * and both log lines are written.
     */
    fun applyToVodPlayer(wrapper: KKVideoPlayerWrapper?, reason: String?) {
        LogUtils.info(KKVideoPlayerManager.tag, "applyToVodPlayer $reason")
        wrapper?.setRenderView(renderViewWrapper)
        wrapper?.setStartPosition(renderMode)
        wrapper?.setCacheSize(renderRotation)
        wrapper?.setSilent(loop)
        // 进度只 seek 一次，之后清除
        if (progress > 0) {
            LogUtils.info(KKVideoPlayerManager.tag, "applyToVodPlayer seek to $progress $reason")
            wrapper?.seekTo(progress)
            progress = -1
        }
        // Mute is not cleared, so every call re-applies it.
        wrapper?.setMute(mute)
    }

    fun reset() {
        LogUtils.info(KKVideoPlayerManager.tag, "applyToVodPlayer reset")
        renderMode = KKVideoRenderEvent.renderStart
        renderRotation = KKVideoRenderEvent.renderStop
        loop = false
        // Reset stores 0, not the constructor default of -1. Neither value triggers a seek, but
        // equals treats a reset instance and a freshly built one as different.
        progress = 0
        mute = true
        renderViewWrapper = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KKAsyncPlayerConfig) return false
        if (renderMode != other.renderMode) return false
        if (renderRotation != other.renderRotation) return false
        if (loop != other.loop) return false
        if (progress != other.progress) return false
        if (mute != other.mute) return false
        // Kotlin's == is null-safe and uses the wrapper's own equals.
        if (renderViewWrapper != other.renderViewWrapper) return false
        return true
    }

    override fun hashCode(): Int {
        var result = renderMode
        result = 31 * result + renderRotation
        result = 31 * result + (if (loop) 1 else 0)
        result = 31 * result + progress
        result = 31 * result + (if (mute) 1 else 0)
        // On a null wrapper, Kotlin's Any?.hashCode() returns 0, so this does not throw.
        result = 31 * result + renderViewWrapper.hashCode()
        return result
    }


    override fun toString(): String {
        // After a seek has been applied, progress prints as -1.
        return "KKAsyncPlayerConfig(renderMode=$renderMode, renderRotation=$renderRotation, loop=$loop, progress=$progress, mute=$mute, kkVideoRenderViewWrapper=$renderViewWrapper)"
    }
}
