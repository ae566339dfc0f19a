package com.cyvetec.ad.view

/**
 * 视屏广告
 */
interface KdVideoPlayerListenerWrapper {

    /**
     * 播放开始
     */
    fun onPlayStart()

    /**
     * 尺寸变化
     */
    fun onVideoSizeChanged(w: Int, h: Int)

    /**
     * 播放进度改变
     */
    fun onProgressChanged(position: Int, duration: Int, buffer: Int)

    /**
     * 播放完成
     */
    fun onPlayComplete()

    /**
     * 播放失败
     */
    fun onPlayError()
}
