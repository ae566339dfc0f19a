package com.cyvetec.ad.view.video

/**
 * 广告播放控制器
 */
interface AdVideoPlayControl {

    /**
     * 开始播放
     */
    fun start()

    /**
     * 继续播放
     */
    fun resume()

    /**
     * 暂停播放
     */
    fun pause()

    /**
     * 销毁播放器
     */
    fun destroy()

    /**
     * 是否正在播放
     * @return true 正在播放  false 已暂停
     */
    val isPlaying: Boolean

    /**
     * 是否已经暂停
     */
    val isPaused: Boolean

    /**
     * 是否正在缓冲中
     */
    val isBuffering: Boolean
}
