/*
 * Receives ad video playback events: start, progress, pause and resume, preparation, completion,
 * error and buffering. Every method has an empty default body, so an implementer overrides only
 * the events it needs.
 */
package com.cyvetec.ad.view.video

/**
 * 播放状态变更监听
 *
 */

interface AdPlayStateChangeListener {
    /**
     * 播放开始
     */
    fun onPlayStart() {}

    /**
     * 播放进度变更 包含100之前缓冲进度变更
     */
    fun onPlayProgress(position: Int, currentTimeMs: Int, bufferPercentage: Int) {}

    /**
     * Receives the total duration, the current position and an untyped extra.
     */
    fun onProgressUpdate(duration: Int, position: Int, extra: Any?) {}

    /**
     * 广播渲染回调，成功的话 可以主动推送此事件
     */
    fun onPlayEvent(what: Int, arg1: Int, arg2: Any?) {}

    /**
     * 播放暂停
     */
    fun onPlayPause() {}

    /**
     * 播放恢复
     */
    fun onPlayResume() {}

    /**
     * 预加载完成
     */
    fun onPlayPrepared() {}

    /**
     * 播放完成
     */
    fun onPlayCompleted() {}

    /**
     * 播放异常
     */
    fun onPlayError() {}

    /**
     * 缓冲开始
     */
    fun onBufferStart() {}

    /**
     * 缓冲结束
     */
    fun onBufferEnd() {}
}
